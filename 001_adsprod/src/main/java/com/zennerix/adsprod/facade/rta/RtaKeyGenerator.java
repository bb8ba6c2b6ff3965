/*
 * Returns a KeyGenerator lambda that captures rtaId and builds the key from RTA, CONFIG and rtaId
 * when invoked.
 */
package com.zennerix.adsprod.facade.rta;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

public class RtaKeyGenerator {

    public static KeyGenerator getRtaConfig(String rtaId){
        return () -> KeyBuilder.build("RTA", "CONFIG", rtaId);
    }

}
