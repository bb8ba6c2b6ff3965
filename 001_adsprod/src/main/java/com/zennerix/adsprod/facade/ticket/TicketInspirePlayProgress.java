/*
 * Serializable value object pairing a playback checkpoint with a list of tracker address strings,
 * held by reference through plain accessors with no validation.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * @Description 激励视频播放进度单位。
 */
public class TicketInspirePlayProgress implements Serializable {

	private static final long serialVersionUID = 9132608548480991005L;
	
	/**
	 * 检查点
	 */
	private Double checkpoint;
	
	/**
	 * 播放进度点的monitor地址列表
	 */
	private List<String> trackers;

	public Double getCheckpoint() {
		return checkpoint;
	}

	public void setCheckpoint(Double checkpoint) {
		this.checkpoint = checkpoint;
	}

	public List<String> getTrackers() {
		return trackers;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getTrackers.
	 */
	public void setTrackers(List<String> trackers) {
		this.trackers = trackers;
	}
	
	/**
	 * Uses commons-lang reflection, so every instance field, including any added later, appears by
	 * name in the short-prefix output without editing this method.
	 */
	@Override
	public String toString(){
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
	
}
