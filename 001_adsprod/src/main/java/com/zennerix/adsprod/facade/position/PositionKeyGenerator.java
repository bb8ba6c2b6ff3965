/*
 * Static factories returning KeyGenerator lambdas that build cache keys from constant segments via
 * KeyBuilder; none takes arguments, so each builds from the same segments on every call.
 */
package com.zennerix.adsprod.facade.position;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

public final class PositionKeyGenerator {

    public static KeyGenerator getPositionConf() {
        return () -> KeyBuilder.build("AD", "ACTIVITY", "POSITION", "CONFIG");
    }
    
    public static KeyGenerator getAllPositionBucketSeqConf() {
    	return () -> KeyBuilder.build("AD", "POSITION", "BUCKET", "SEQ", "CONFIG", "ALL");
    }

    public static KeyGenerator hashPositionBlackTag() {
        return () -> KeyBuilder.build("AD", "POSITION", "BLACK_TAG");
    }
}
