package com.zennerix.adsprod.common.utils;

/**
 * 功能描述：IPv4 地址与 int 的互转。The four octets are packed big-endian into the int's 32 bits, so
 * addresses from 128.0.0.0 up are negative.
 *
 */
public final class IpUtils {

    private IpUtils() {
    }

    /**
     * "1.2.3.4" -> 0x01020304; 0 when the text is not a dotted IPv4 address.
     */
    public static int getIntIp(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int result = 0;
        for (String part : parts) {
            int octet;
            try {
                octet = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return 0;
            }
            if (octet < 0 || octet > 255) {
                return 0;
            }
            result = (result << 8) | octet;
        }
        return result;
    }

    /**
     * 0x01020304 -> "1.2.3.4".
     */
    public static String getStringIp(int ip) {
        return ((ip >>> 24) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
