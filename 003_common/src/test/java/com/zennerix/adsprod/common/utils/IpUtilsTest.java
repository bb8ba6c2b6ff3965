package com.zennerix.adsprod.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IpUtilsTest {

    @Test
    void ipRoundTripsThroughInt() {
        assertEquals(0x01020304, IpUtils.getIntIp("1.2.3.4"));
        assertEquals("192.168.0.255", IpUtils.getStringIp(IpUtils.getIntIp("192.168.0.255")));
    }

    @Test
    void invalidIpIsZero() {
        assertEquals(0, IpUtils.getIntIp("1.2.3"));
        assertEquals(0, IpUtils.getIntIp("1.2.3.256"));
        assertEquals(0, IpUtils.getIntIp("a.b.c.d"));
    }
}
