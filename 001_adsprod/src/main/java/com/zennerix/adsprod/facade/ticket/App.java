/*
 * Integer codes for app kinds, including support-all and unsupported markers.
 */
package com.zennerix.adsprod.facade.ticket;

public interface App {
    int UNKNOWN = 0;
    int WECHAT = 1;
    int ALIPAY = 2;
    int SUPPORT_ALL = 3;
    int UNSUPPORT = 4;
    int OTHER = 5;
}
