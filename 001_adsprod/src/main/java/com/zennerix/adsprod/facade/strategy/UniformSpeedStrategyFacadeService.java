/*
 * Declares a Feign client whose methods each map to an HTTP endpoint of adsprod-service under
 * /UniformSpeedStrategyFacadeService, so callers can invoke remote strategy operations like local
 * methods.
 */
package com.zennerix.adsprod.facade.strategy;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Deprecated
@FeignClient(name = "adsprod-service")
public interface UniformSpeedStrategyFacadeService {

    /**
     * The configuration object is serialized into the request body rather than the query string.
     */
    @PostMapping("/UniformSpeedStrategyFacadeService/set")
    void set(@RequestBody UniformSpeedStrategyConfiguration configuration);

    @RequestMapping("/UniformSpeedStrategyFacadeService/remove")
    void remove(@RequestParam("id") String id);

    /**
     * Both id and value are sent as request parameters.
     */
    @RequestMapping("/UniformSpeedStrategyFacadeService/consume")
    void consume(@RequestParam("id") String id, @RequestParam("value") long value);

    @RequestMapping("/UniformSpeedStrategyFacadeService/listNotAvailableNow")
    List<String> listNotAvailableNow();
}
