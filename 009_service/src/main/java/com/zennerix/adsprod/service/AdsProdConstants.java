/*
 * Names the two message topics that the counters subscribe to: one for ad views and one for ad
 * clicks.
 */
package com.zennerix.adsprod.service;

/**
 * 服务模块常量
 *
 */
public interface AdsProdConstants {

	String TOPIC_AD_VIEWTICKET        = "BXM_AD_VIEWTICKET";
	String TOPIC_AD_CLICKTICKET = "BXM_AD_CLICKTICKET";
	
}
