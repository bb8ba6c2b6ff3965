package com.zennerix.adsprod.facade.commons;

/**
 * <b>描述: 缓存推送可用的字段</b>
 * <pre>
 * AdTicket(qTicket)
 * MediaPosition(qPosition)
 * AdDomainRegion(qDomain)
 * AdTagRegion(qTag)
 * DeviceIMEI(qIMEI)
 * ADVERTISER(qADVERTISER)
 * </pre>
 */
public final class CachePushableFields {

	/**
	 * Holds only key constants, so it is never instantiated. "advertiserid" and "advertiserId"
	 * differ only in case and are separate keys.
	 */
	private CachePushableFields() {

	}

	/**
	 * 票ID
	 */
	public static final String TICKET_ID = "ticketid";
	/**
	 * 位置ID
	 */
	public static final String POSITION_ID = "positionid";
	/**
	 * 域名编码
	 */
	public static final String DOMAIN_CODE = "domaincode";
	/**
	 * 标签编码
	 */
	public static final String TAG_CODE = "tagcode";
	/**
	 * IMEI
	 */
	public static final String IMEI = "imei";
	/**
	 * 广告主ID(广告主白名单)
	 */
	public static final String ADVERTISER_ID = "advertiserid";
	/**
	 * 场景类型id
	 */
	public static final String SCENETYPE = "scenetype";
	/**
	 * 广告主ID
	 */
	public static final String ADVERTISER_ID_NEW = "advertiserId";
}
