package com.zennerix.adsprod.service.advertiser;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "adsprod.advertiser.service")
public class AdvertiserConfiguration {
	
	private String host = "http://203.0.113.10:18181";

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

}
