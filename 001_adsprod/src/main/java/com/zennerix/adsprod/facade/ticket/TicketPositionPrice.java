/*
 * Serializable value object for one sub-targeting price entry: CPC, CPA and deep-CPA amounts, the
 * config id, and a recommended CPC and budget. Lombok supplies a builder, a no-argument
 * constructor, an all-argument constructor, and equals, hashCode and toString over all instance
 * fields, while the accessors are written out by hand.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * @Description 子定向定价详细信息实体。
 */
@Data
@Builder
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class TicketPositionPrice implements Serializable {

	/**
	 * Every field is a boxed Long, so null means not set. The three price amounts are in fen (one
	 * hundredth of a yuan); no unit is stated for the recommended values. The all-argument
	 * constructor takes fields in declaration order, so reordering these same-typed fields would
	 * silently swap arguments at existing call sites.
	 */
	private static final long serialVersionUID = 375355229334706277L;
	
	/**
	 * cpc金额(分) cpc
	 */
	private Long cpcPrice;
	
	/**
	 * cpa金额(分) cpa
	 */
	private Long cpaPrice;
	
	/**
	 * 深度cpa金额(分) 深度cpa
	 */
	private Long deepCpaPrice;

	/**
	 * 定向配置Id
	 */
	private Long configId;

	/**
	 * 推荐CPC
	 */
	private Long recommendCpcPrice;

	/**
	 * 推荐预算
	 */
	private Long recommendBudget;

	public Long getCpcPrice() {
		return cpcPrice;
	}

	public Long getCpaPrice() {
		return cpaPrice;
	}

	public Long getDeepCpaPrice() {
		return deepCpaPrice;
	}

	public Long getConfigId() {
		return configId;
	}

	public Long getRecommendCpcPrice() {
		return recommendCpcPrice;
	}

	public Long getRecommendBudget() {
		return recommendBudget;
	}

	public void setCpcPrice(final Long cpcPrice) {
		this.cpcPrice = cpcPrice;
	}

	public void setCpaPrice(final Long cpaPrice) {
		this.cpaPrice = cpaPrice;
	}

	public void setDeepCpaPrice(final Long deepCpaPrice) {
		this.deepCpaPrice = deepCpaPrice;
	}

	public void setConfigId(final Long configId) {
		this.configId = configId;
	}

	public void setRecommendCpcPrice(final Long recommendCpcPrice) {
		this.recommendCpcPrice = recommendCpcPrice;
	}

	public void setRecommendBudget(final Long recommendBudget) {
		this.recommendBudget = recommendBudget;
	}
}
