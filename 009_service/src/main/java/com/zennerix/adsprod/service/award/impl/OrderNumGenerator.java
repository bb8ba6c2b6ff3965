/*
 * Builds win order numbers from the current time plus a rolling sequence.
 */
package com.zennerix.adsprod.service.award.impl;

import com.zennerix.adsprod.common.order.BillidGenerator;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.springframework.stereotype.Component;

/**
 * 中奖订单号：yyyyMMddHHmmssSSS + 5位序号
 */
@Component
public class OrderNumGenerator implements BillidGenerator {

	/**
	 * Static, so every instance in the JVM shares one counter.
	 */
	private static final AtomicInteger SEQUENCE = new AtomicInteger();

	@Override
	public String generate() {
		// floorMod keeps the result in 0..99999 after the counter wraps: 100000 gives 0, and
		// Integer.MIN_VALUE gives 16352.
		int seq = Math.floorMod(SEQUENCE.getAndIncrement(), 100000);
		// 17 timestamp digits plus 5 sequence digits give 22 characters.
		return DateFormatUtils.format(new Date(), "yyyyMMddHHmmssSSS") + String.format("%05d", seq);
	}

}
