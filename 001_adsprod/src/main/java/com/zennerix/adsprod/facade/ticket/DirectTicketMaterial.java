/*
 * Serializable holder that pairs one ticket id and a size string with its list of DirectMaterial
 * items, using plain getters and setters.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 	描述广告代理后返回的广告数据
 */
public class DirectTicketMaterial implements Serializable {

	/**
	 * Primitive long, so an unset id reads as 0 rather than null.
	 */
	private long ticketId;
	private String size;
	private List<DirectMaterial> materials;

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public List<DirectMaterial> getMaterials() {
		return materials;
	}

	/**
	 * Stores the caller's list reference as is, so later changes by the caller show through.
	 */
	public void setMaterials(List<DirectMaterial> materials) {
		this.materials = materials;
	}

}
