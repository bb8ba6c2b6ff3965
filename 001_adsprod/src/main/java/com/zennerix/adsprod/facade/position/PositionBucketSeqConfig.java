/*
 * Serializable holder pairing an on/off flag with a list of bucket configs, with accessors
 * generated by Lombok.
 */
package com.zennerix.adsprod.facade.position;

import java.io.Serializable;
import java.util.List;

@lombok.Data
public class PositionBucketSeqConfig implements Serializable {
	// 定权命中估值策略开关
	private Integer open;
	// 命中估值分桶配置
	private List<PositionBucketConfig> bucketConfigs;
}
