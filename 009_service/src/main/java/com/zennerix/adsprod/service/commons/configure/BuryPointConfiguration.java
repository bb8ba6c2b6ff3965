/*
 * Binds a map from ad id to a list of tracking addresses under adsprod.bury-point.
 */
package com.zennerix.adsprod.service.commons.configure;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 优惠券埋点地址：广告ID -> 埋点地址列表（adsprod.bury-point.bury_point_url_map）
 */
@ConfigurationProperties(prefix = "adsprod.bury-point")
public class BuryPointConfiguration {

    /**
     * Starts empty, so a lookup on an unconfigured map returns null instead of failing; the binder
     * converts keys from property text to BigInteger.
     */
    private Map<BigInteger, List<String>> bury_point_url_map = new HashMap<>();

    public Map<BigInteger, List<String>> getBury_point_url_map() {
        return bury_point_url_map;
    }

    public void setBury_point_url_map(Map<BigInteger, List<String>> bury_point_url_map) {
        this.bury_point_url_map = bury_point_url_map;
    }
}
