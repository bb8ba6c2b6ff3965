/*
 * Request carrying a device imei and the list of CheckCoupon entries to process, as a plain
 * serializable bean whose toString prints its fields by reflection.
 */
package com.zennerix.adsprod.facade.ticket;

import com.zennerix.warcar.validate.annotation.ValidateNotNull;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 核销优惠券，信息实体类
 *
 */
public class CheckCouponRequest implements Serializable {
	/**
	 * A fixed id keeps the serialized form compatible across builds while the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1132577199900938728L;
			
	private String imei;
	
    /**
     * Only the list carries this mark, so imei is not required by the annotation.
     */
    @ValidateNotNull
	private List<CheckCoupon> checkCoupons;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public List<CheckCoupon> getCheckCoupons() {
		return checkCoupons;
	}

	public void setCheckCoupons(List<CheckCoupon> checkCoupons) {
		this.checkCoupons = checkCoupons;
	}

	@Override
	public String toString() {
		// Reflection walks each field, so the whole coupon list is printed and the output grows
		// with it.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
