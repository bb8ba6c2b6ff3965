// Stand-in for warcar's ip.IP: the result of an IP lookup.
package com.zennerix.warcar.ip;

import java.io.Serializable;

public class IP implements Serializable {

    private static final long serialVersionUID = 1L;

    private String regioncode;

    public IP() {
    }

    public IP(String regioncode) {
        this.regioncode = regioncode;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }
}
