/*
 * Exposes an actuator read endpoint that returns a fixed single-entry map.
 */
package com.zennerix.adsprod.service.http.actuator;

import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.boot.actuate.endpoint.annotation.Endpoint;
import org.springframework.boot.actuate.endpoint.annotation.ReadOperation;

@Endpoint(id = "controller.metrics")
public class ControllerMetrics {

    @ReadOperation
    public Map<String, String> count() {
        // A fresh map is built on each call, so no state is shared between requests.
        Map<String, String> map = Maps.newHashMap();
        map.put("hystrix", "...");

        return map;
    }
}
