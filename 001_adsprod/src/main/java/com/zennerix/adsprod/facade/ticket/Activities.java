/*
 * Integer codes for activity kinds, shared as interface constants.
 */
package com.zennerix.adsprod.facade.ticket;

public interface Activities {
    int OTHER0 = 0;
    int CARDBAG = 1;
}
