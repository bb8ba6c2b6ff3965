/*
 * Serializable carrier for one package push: a group id, a ticket id, position ids, a limit and a
 * price. Each value is a nullable wrapper that is set and read through plain accessors.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

public class PackagePush implements Serializable {
    /**
     * A fixed serial version keeps already serialized forms readable after the class changes.
     */
    private static final long serialVersionUID = -723795896082144802L;

    private Long groupId;
    private Long ticketId;
    /**
     * All position ids travel together as one string, not as a collection.
     */
    private String positionIds;
    private Long limit;
    private Long price;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public String getPositionIds() {
        return positionIds;
    }

    public void setPositionIds(String positionIds) {
        this.positionIds = positionIds;
    }

    public Long getLimit() {
        return limit;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }
}
