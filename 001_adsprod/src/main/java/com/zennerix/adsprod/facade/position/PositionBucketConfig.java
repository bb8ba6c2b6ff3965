/*
 * Serializable bucket settings with Lombok-generated accessors, holding a ratio and per-key lists
 * of sequence configs.
 */
package com.zennerix.adsprod.facade.position;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@lombok.Data
public class PositionBucketConfig implements Serializable {
	private Integer bucketId;
    private Integer bucketRatio;
    private Map<Integer, List<PositionSequenceConfig>> seqConfigMap;
    private Integer bucketType;
    private Integer testBucketCountLimit;
    
    /**
     * The null check comes first because comparing a null Integer to 1 would unbox it and throw.
     */
    public boolean isTestBucketType() {
    	return bucketType != null && bucketType == 1;
    }
}
