/*
 * Serializable envelope that pairs a target service name and header parameters with a raw byte
 * payload.
 */
package com.zennerix.adsprod.facade.commons;

import java.io.Serializable;
import java.util.Map;

/**
 * 缓存推送内容: the data is pushed to the Pushable named serviceName, with headerParams as its parameters.
 */
public class CachePushableEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serviceName;
    private Map<String, Object> headerParams;
    /**
     * getData returns this array itself and setData keeps the caller's array, so a later change on
     * either side shows through here.
     */
    private byte[] data;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Map<String, Object> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, Object> headerParams) {
        this.headerParams = headerParams;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
