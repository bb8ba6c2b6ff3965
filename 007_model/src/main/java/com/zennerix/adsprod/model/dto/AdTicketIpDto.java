/*
 * Serializable holder for an IP range, given as integer start and end values plus an IP library
 * code. The setters store values as passed, so nothing ties startIp to endIp or to the library.
 */
package com.zennerix.adsprod.model.dto;

import java.io.Serializable;

public class AdTicketIpDto implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private Integer ipLibrary;
    private Integer startIp;
    private Integer endIp;
    
    public void setIpLibrary(Integer ipLibrary) {
        this.ipLibrary = ipLibrary;
    }
    public Integer getIpLibrary() {
        return ipLibrary;
    }
    public void setStartIp(Integer startIp) {
        this.startIp = startIp;
    }
    public Integer getStartIp() {
        return startIp;
    }
    public void setEndIp(Integer endIp) {
        this.endIp = endIp;
    }
    public Integer getEndIp() {
        return endIp;
    }
    
    

}
