/*
 * A serializable bean for one ticket row whose fields hold nullable values behind plain accessors.
 * isCPC is the single derived check, and it reads only settleType.
 */
package com.zennerix.adsprod.model.dao.ticket;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

/**
 * 广告券(表 ad_ticket)。
 * A new instance with every field null is the search example of AdTicketMapper.findAll, which then matches every row.
 */
public class Ticket implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BigInteger rather than Long, so code passing the id to Long-based APIs must convert it.
     */
    private BigInteger id;
    /** 广告主id */
    private BigInteger advertiser;
    /**
     * Raw Byte codes; this class gives type and status no meaning and accepts any value, null
     * included.
     */
    private Byte type;
    private Byte status;
    private Integer pauseReason;
    /** 结算方式: 1=CPC, 2=CPA */
    private Byte settleType;
    /**
     * A nullable Integer with no unit fixed by this class.
     */
    private Integer budgetDaily;
    /**
     * The setter and getter share one mutable Date object, so changing it elsewhere changes this
     * ticket's validity window too.
     */
    private Date validStartDate;
    private Date validEndDate;

    public BigInteger getId() {
        return id;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public BigInteger getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(BigInteger advertiser) {
        this.advertiser = advertiser;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Integer getPauseReason() {
        return pauseReason;
    }

    public void setPauseReason(Integer pauseReason) {
        this.pauseReason = pauseReason;
    }

    public Byte getSettleType() {
        return settleType;
    }

    public void setSettleType(Byte settleType) {
        this.settleType = settleType;
    }

    public Integer getBudgetDaily() {
        return budgetDaily;
    }

    public void setBudgetDaily(Integer budgetDaily) {
        this.budgetDaily = budgetDaily;
    }

    public Date getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(Date validStartDate) {
        this.validStartDate = validStartDate;
    }

    public Date getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(Date validEndDate) {
        this.validEndDate = validEndDate;
    }

    /**
     * Settle type 1 is CPC (OCPC tickets are settle type 1 too); anything else, null included, is not.
     */
    public boolean isCPC() {
        // Example: settleType 1 gives true, while 2 or null gives false; the null check comes
        // first because unboxing null would throw.
        return settleType != null && settleType.byteValue() == 1;
    }
}
