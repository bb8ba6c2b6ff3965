/*
 * Carries one cash award amount. The public field and its accessors are both usable.
 */
package com.zennerix.adsprod.model.dto;

public class ActivityCashAwardDto {
	
	/**
	 *  奖励金额
	 */
	public Double cashAmount;
	

	public Double getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(Double cashAmount) {
		this.cashAmount = cashAmount;
	}
	
}
