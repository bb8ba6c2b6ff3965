/*
 * Serializable strategy entry with id, type, string content and weight, with accessors generated
 * by Lombok.
 */
package com.zennerix.adsprod.facade.position;

import java.io.Serializable;

@lombok.Data
public class PositionSequenceConfig implements Serializable {
	// 策略ID
	private Integer seqId;
	// 策略类型
	private Integer seqType;
	// 策略内容
	private String seqContent;
	// 权重
	private Integer seqRatio;
}
