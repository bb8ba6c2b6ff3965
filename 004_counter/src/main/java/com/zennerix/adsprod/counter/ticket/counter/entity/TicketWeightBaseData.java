/*
 * Serializable record of a ticket view or click event, with position, settlement type, model type
 * and value, bill id, ticket id, validity flag, time and asset id. The collection name is fixed as
 * "ticket_histories". The model-type constants separate views from clicks, and
 * TicketOcpcClickCounter filters on MODELTYPE_CLICK when it sums billing clicks.
 */
package com.zennerix.adsprod.counter.ticket.counter.entity;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

public class TicketWeightBaseData implements Serializable {
    private static final long serialVersionUID = -3452321784251387063L;

    /**
     * Returns the same value as COLLECTION_NAME, for callers that use a method.
     */
    public static String getCollectionName() {
        return COLLECTION_NAME;
    }

    public static final String COLLECTION_NAME = "ticket_histories";


    /**
     * Codes stored in modeltype; 7 is the value the click aggregation matches on.
     */
    public static final int MODELTYPE_VIEW = 6;
    public static final int MODELTYPE_CLICK = 7;

    private String position;
    private Byte settleType;
    private Integer modeltype;
    private Integer modelvalue;
    private String billid;
    private BigInteger ticketid;
    /**
     * A primitive, so an unset value reads as 0 rather than null, unlike the wrapper-typed fields.
     */
    private int valid;
    private Date time;
    private BigInteger assetsId;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Byte getSettleType() {
        return settleType;
    }

    public void setSettleType(Byte settleType) {
        this.settleType = settleType;
    }

    public Integer getModeltype() {
        return modeltype;
    }

    public void setModeltype(Integer modeltype) {
        this.modeltype = modeltype;
    }

    public Integer getModelvalue() {
        return modelvalue;
    }

    public void setModelvalue(Integer modelvalue) {
        this.modelvalue = modelvalue;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public BigInteger getTicketid() {
        return ticketid;
    }

    public void setTicketid(BigInteger ticketid) {
        this.ticketid = ticketid;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public BigInteger getAssetsId() {
        return assetsId;
    }

    public void setAssetsId(BigInteger assetsId) {
        this.assetsId = assetsId;
    }

}
