/*
 * Carries real-time click, traffic (uv) and repeat-coupon counts for an activity; the one-argument
 * getRepeatCoupons derives a repeat rate from clicks and uv and stores it in repeatCoupons.
 */
package com.zennerix.adsprod.model.dto;

import java.math.BigDecimal;

/**
 * 统计实时活动的数据
 */
public class ActivityDataDto {

	/**
	 *  点击数
	 */
	private  int clicks;
	/**
	 * 流量
	 */
	private  int uv;

	/**
	 *  复领券
	 */
	private int repeatCoupons;
	
	public void setUv(int uv) {
		this.uv = uv;
	}
	
	
	public int getClicks() {
		return clicks;
	}
	
	public void setClicks(int clicks) {
		this.clicks = clicks;
	}
	public void setRepeatCoupons(int repeatCoupons) {
		this.repeatCoupons = repeatCoupons;
	}
	public int getUv() {
		return uv;
	}
	
	public int getRepeatCoupons() {
		return repeatCoupons;
	}
	
	
	/**
	 * Returns null, leaving repeatCoupons untouched, when uv is zero or below dafaultView. A null
	 * dafaultView throws once uv is non-zero, since the comparison unboxes it.
	 */
	public Integer getRepeatCoupons(Integer dafaultView) {
		if(this.uv ==0) {
			return null;
		}
		if(this.uv<dafaultView) {
			return null;
		}
		// clicks/uv is rounded half-down to two decimals, then scaled by 100. For example, clicks
		// 37 and uv 120 give 0.3083, which becomes 0.31 and then 31.
		this.repeatCoupons = new BigDecimal(this.clicks).divide(new BigDecimal(this.uv),2, BigDecimal.ROUND_HALF_DOWN).multiply(new BigDecimal(100)).intValue();
		return repeatCoupons;
	}
	
}
