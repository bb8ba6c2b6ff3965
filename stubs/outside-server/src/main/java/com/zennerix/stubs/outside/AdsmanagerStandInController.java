// Stand-in for the outside ad-management service "adsmanager" (the calls of 006 AdsmanagerIntegration):
// records every call in memory, answers success, and lists the recorded calls at GET /adsmanager/calls.
package com.zennerix.stubs.outside;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AdsmanagerStandInController {

    private final List<Map<String, Object>> calls = new ArrayList<>();

    @PostMapping("/adsmanager/updateAdTicket")
    public Map<String, Object> updateAdTicket(@RequestParam Map<String, String> params) {
        return record("updateAdTicket", params);
    }

    @PostMapping("/adsmanager/updateTicketCouponsCode")
    public Map<String, Object> updateTicketCouponsCode(@RequestParam Map<String, String> params) {
        return record("updateTicketCouponsCode", params);
    }

    @GetMapping("/adsmanager/calls")
    public synchronized List<Map<String, Object>> calls() {
        return new ArrayList<>(calls);
    }

    @DeleteMapping("/adsmanager/calls")
    public synchronized void clear() {
        calls.clear();
    }

    private synchronized Map<String, Object> record(String method, Map<String, String> params) {
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("method", method);
        call.put("params", new LinkedHashMap<>(params));
        call.put("time", System.currentTimeMillis());
        calls.add(call);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("code", "200");
        result.put("message", "recorded");
        return result;
    }
}
