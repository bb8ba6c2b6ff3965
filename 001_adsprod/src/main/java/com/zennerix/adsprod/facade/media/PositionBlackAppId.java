/*
 * Plain bean pairing a position ID with its blacklisted app IDs, which are kept as one unparsed
 * string behind getters and setters.
 */
package com.zennerix.adsprod.facade.media;

public class PositionBlackAppId {
	
	/** 位置Id **/
	private String positionId;
	
	/** 黑名单列表 **/
	private String appIds;

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getAppIds() {
		return appIds;
	}

	public void setAppIds(String appIds) {
		this.appIds = appIds;
	}
	
	
}
