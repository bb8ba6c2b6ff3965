/*
 * Feign client for adsprod-service; initInspire sends the EquipmentRedordRequest as the request
 * body to the initInspire path and returns the decoded EquipmentRedord.
 */
package com.zennerix.adsprod.facade.media.sdk;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@FeignClient(name = "adsprod-service")
public interface SdkService {

    @RequestMapping("/sdkService/initInspire")
    EquipmentRedord initInspire(@RequestBody EquipmentRedordRequest param);

}
