/*
 * Integer platform codes 1 to 5; interface fields are implicitly public static final.
 */
package com.zennerix.adsprod.facade.ticket;

public interface Os {
    int ANDROID = 1;
    int IOS = 2;
    int WEB = 3;
    int UNKNOWN = 4;
    int PC = 5;
}
