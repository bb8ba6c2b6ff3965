/*
 * Integer codes for traffic platforms: mobile is 0 and micro program is 1.
 */
package com.zennerix.adsprod.facade.ticket;

/**
 * 流量平台
 */
public interface Platform {

    int MOBILE = 0;

    int MICRO_PROGRAM = 1;
}
