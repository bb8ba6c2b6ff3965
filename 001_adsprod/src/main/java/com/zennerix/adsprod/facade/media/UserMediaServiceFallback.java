/*
 * Spring configuration bean implementing the login client locally: it makes no remote call and
 * always returns null.
 */
package com.zennerix.adsprod.facade.media;

import org.springframework.context.annotation.Configuration;

@Configuration
public class UserMediaServiceFallback implements UserMediaService {

    @Override
    public UserMedia login(UserMediaRequest param) {
        return null;
    }
}
