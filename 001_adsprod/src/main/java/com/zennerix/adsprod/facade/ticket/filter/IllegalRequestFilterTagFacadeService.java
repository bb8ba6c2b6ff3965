/*
 * Declares an OpenFeign client for adsprod-service; filter sends a POST to
 * /IllegalRequestFilterTagFacadeService/filter with filterType and tags as request parameters.
 */
package com.zennerix.adsprod.facade.ticket.filter;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "adsprod-service")
public interface IllegalRequestFilterTagFacadeService {
    @PostMapping("/IllegalRequestFilterTagFacadeService/filter")
    List<String> filter(@RequestParam String filterType,@RequestParam List<String> tags);
}
