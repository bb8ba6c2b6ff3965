/*
 * Spring configuration bean implementing initInspire locally: it makes no remote call and always
 * returns null.
 */
package com.zennerix.adsprod.facade.media.sdk;

import org.springframework.context.annotation.Configuration;

@Configuration
public class SdkServiceFallback implements SdkService {

    @Override
    public EquipmentRedord initInspire(EquipmentRedordRequest param) {
        return null;
    }
}
