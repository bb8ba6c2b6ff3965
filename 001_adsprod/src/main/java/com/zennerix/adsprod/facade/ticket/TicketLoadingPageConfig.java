/*
 * Serializable value object for one ticket's LP configuration, with ticket and product ids, a flow
 * percentage, a status code and a type. Lombok supplies equals, hashCode and toString over all
 * instance fields, while the accessors are written out by hand.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description 票据LP配置
 */
@Data
@ToString
@EqualsAndHashCode
public class TicketLoadingPageConfig implements Serializable {

	private static final long serialVersionUID = 436832984159718574L;

    /**
     * 票据ID
     */	
	private Long ticketId;
	
    /**
     * LP产品ID
     */		
	private Long lpProductId;
	
    /**
     * 展现流量比，单位%，0-100之间（含0不含100）
     */		
	private Integer flow;
	
    /**
     * 状态： 1渲染在线，2渲染待发布
     */	
	private Short status;
	
	/**
	 * No comment states what values lpType takes, and nothing here restricts it.
	 */
	private Integer lpType;

	public Long getTicketId() {
		return ticketId;
	}

	public Long getLpProductId() {
		return lpProductId;
	}

	public Integer getFlow() {
		return flow;
	}

	public Short getStatus() {
		return status;
	}

	public Integer getLpType() {
		return lpType;
	}

	public void setTicketId(final Long ticketId) {
		this.ticketId = ticketId;
	}

	public void setLpProductId(final Long lpProductId) {
		this.lpProductId = lpProductId;
	}

	/**
	 * The 0 to 100 range given for flow, including 0 and excluding 100, is not enforced here, so
	 * callers must keep to it.
	 */
	public void setFlow(final Integer flow) {
		this.flow = flow;
	}

	/**
	 * The documented codes are 1 and 2, but any Short, including null, is accepted.
	 */
	public void setStatus(final Short status) {
		this.status = status;
	}

	public void setLpType(final Integer lpType) {
		this.lpType = lpType;
	}
}
