/*
 * Holds a base host string with a built-in default that setHost can replace.
 */
package com.zennerix.adsprod.integration.adsmanager;

@Deprecated
public class AdsmanagerConfiguration {

    private String host = "http://192.168.9.101:8080/adsmanager";

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
