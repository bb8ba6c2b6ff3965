/*
 * Feign client for adsprod-service; login sends the UserMediaRequest as the request body to the
 * login path and returns the decoded UserMedia.
 */
package com.zennerix.adsprod.facade.media;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@FeignClient(name = "adsprod-service")
public interface UserMediaService {

    @RequestMapping("/usermediaservice/login")
    UserMedia login(@RequestBody UserMediaRequest param);

}
