/*
 * Serializable holder of a dynamic-URL flag and a group id string, with plain accessors and a
 * hand-written toString.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

/**
 * 
 * @Description 麒麟组信息
 */
public class TicketKylin implements Serializable {

	private static final long serialVersionUID = 1300302616968112841L;

	/**
	 * 是否将item参数设置为动态url
	 */
	private boolean enableDynamicUrl;

	/**
	 * 采取client时dsp的曝光和点击监测协议中会周期的传递这个字段（7001）
	 */
	private String kylinGroupId;

	/**
	 * The flag is a primitive boolean, so it is false until set and can never be null, unlike the
	 * group id.
	 */
	public boolean isEnableDynamicUrl() {
		return enableDynamicUrl;
	}

	public void setEnableDynamicUrl(boolean enableDynamicUrl) {
		this.enableDynamicUrl = enableDynamicUrl;
	}

	public String getKylinGroupId() {
		return kylinGroupId;
	}

	public void setKylinGroupId(String kylinGroupId) {
		this.kylinGroupId = kylinGroupId;
	}

	/**
	 * Written by hand, so any new field must be added here or it will be left out of the output.
	 */
	@Override
	public String toString() {
		return "TicketKylin{" +
				"enableDynamicUrl=" + enableDynamicUrl +
				", kylinGroupId='" + kylinGroupId + '\'' +
				'}';
	}
}
