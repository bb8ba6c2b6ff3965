/*
 * Declares a Feign client for the adsprod-service. Each call becomes an HTTP request to the mapped
 * path, with arguments sent as named request parameters.
 */
package com.zennerix.adsprod.facade.advertiser;

import java.math.BigInteger;

import com.zennerix.adsprod.facade.AdsprodFacadeConstants;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = AdsprodFacadeConstants.SERVER_NAME)
public interface AdvertiserService {

    @RequestMapping("/advertiserService/getAdvertiserBalance")
    Long getAdvertiserBalance(@RequestParam("advertiserId") BigInteger advertiserId);

    /**
     * Sends both advertiserId and incValue as request parameters; the Long returned is whatever
     * the server replies.
     */
    @RequestMapping("/advertiserService/incrementBalance")
    Long incrementBalance(@RequestParam("advertiserId") BigInteger advertiserId, @RequestParam("incValue") Long incValue);
}
