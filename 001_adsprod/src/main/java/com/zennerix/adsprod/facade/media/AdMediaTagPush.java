/*
 * Serializable pair of a position ID and its tag message, both plain strings with unchecked
 * getters and setters.
 */
package com.zennerix.adsprod.facade.media;

import java.io.Serializable;

public class AdMediaTagPush implements Serializable {

	/**
	 * Fixed serialVersionUID keeps serialized forms readable across builds of this class.
	 */
	private static final long serialVersionUID = 3860460849680054153L;

	/** 位置id **/
	private String positionId;

	/** 标签信息 **/
	private String tagMsg;

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getTagMsg() {
		return tagMsg;
	}

	public void setTagMsg(String tagMsg) {
		this.tagMsg = tagMsg;
	}

}
