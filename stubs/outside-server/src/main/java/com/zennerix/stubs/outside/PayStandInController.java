// Stand-in for the outside billing service "pay" (Feign facade TransferService in stubs/outside-facades).
// It NEVER reports a transfer as done: every transfer is answered {"success":false,"code":"FAIL",...}.
// The requests are kept in memory and listed at GET /transferService/calls.
package com.zennerix.stubs.outside;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PayStandInController {

    private final List<Map<String, Object>> calls = new ArrayList<>();

    @PostMapping(value = "/transferService/transfer", produces = MediaType.APPLICATION_JSON_VALUE)
    public synchronized String transfer(@RequestBody Map<String, Object> transferDTO) {
        calls.add(transferDTO);
        return "{\"success\":false,\"code\":\"FAIL\",\"msg\":\"transfer not done: billing stand-in never pays\"}";
    }

    @GetMapping("/transferService/calls")
    public synchronized List<Map<String, Object>> calls() {
        return new ArrayList<>(calls);
    }
}
