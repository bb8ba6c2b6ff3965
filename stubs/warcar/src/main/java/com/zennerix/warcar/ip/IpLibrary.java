// Stand-in for warcar's ip.IpLibrary (bean "ipIpNetIpLibrary"): IP to region lookup.
package com.zennerix.warcar.ip;

public interface IpLibrary {

    /** null when the address is unknown or malformed. */
    IP find(String ip);
}
