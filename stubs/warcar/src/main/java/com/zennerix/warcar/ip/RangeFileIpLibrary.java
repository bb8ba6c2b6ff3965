// Stand-in for warcar's commercial geo-IP database library: region codes from a small range file (CSV startIp,endIp,regionCode).
package com.zennerix.warcar.ip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;

public class RangeFileIpLibrary implements IpLibrary {

    private final List<long[]> ranges = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();

    public RangeFileIpLibrary(Resource rangeFile) throws IOException {
        try (InputStream in = rangeFile.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split(",");
                ranges.add(new long[]{toLong(parts[0].trim()), toLong(parts[1].trim())});
                codes.add(parts[2].trim());
            }
        }
    }

    @Override
    public IP find(String ip) {
        long value = toLong(ip == null ? "" : ip.trim());
        if (value < 0) {
            return null;
        }
        for (int i = 0; i < ranges.size(); i++) {
            long[] range = ranges.get(i);
            if (value >= range[0] && value <= range[1]) {
                return new IP(codes.get(i));
            }
        }
        return null;
    }

    /** IPv4 dotted quad to a number; -1 when malformed. */
    private static long toLong(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            int octet;
            try {
                octet = Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return -1;
            }
            if (octet < 0 || octet > 255) {
                return -1;
            }
            value = (value << 8) | octet;
        }
        return value;
    }
}
