/*
 * Holds the string names shared by the facade; AdsprodFacadeConstants.SERVER_NAME is the service
 * name the Feign clients in this package bind to.
 */
package com.zennerix.adsprod.facade;

public final class AdsprodFacadeConstants {
    public static final String SERVER_NAME = "adsprod-service";
    public static final String PUSHABLE_NAME = "adsprod-pushable";
    public static final String WEIGHT_NAME = "adsprod-weight";

    private AdsprodFacadeConstants() {
    }
}
