/*
 * Serializable view of one award held by a user: the ticket id and link, asset details, and cash
 * award fields (status, order number, amount and expiry). All fields are boxed or String, so any
 * of them may be null. Status and send type are raw Integer codes that this class never checks.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

public class UserAwardVo implements Serializable {

    private static final long serialVersionUID = -1139378840381304037L;

    private Long ticketId;

    private String ticketLink;

    private String assetName;

    private String assetImg;

    /**
     * This asset id is a Long here, while OutSideDto carries the asset id as a String.
     */
    private Long assetId;

    private String assetIntro;

    private Integer cashAwardStatus;

    private String ordernum;

    /**
     * The amount is a Double, so values such as 0.1 are held only approximately in binary floating
     * point.
     */
    private Double cashAmount;

    /**
     * The expiry is kept as text; this class neither parses nor checks its format.
     */
    private String cashExpireDate;

    private Integer awardSendType;

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketLink() {
        return ticketLink;
    }

    public void setTicketLink(String ticketLink) {
        this.ticketLink = ticketLink;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getAssetImg() {
        return assetImg;
    }

    public void setAssetImg(String assetImg) {
        this.assetImg = assetImg;
    }

    public Long getAssetId() {
        return assetId;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public String getAssetIntro() {
        return assetIntro;
    }

    public void setAssetIntro(String assetIntro) {
        this.assetIntro = assetIntro;
    }

    public Integer getCashAwardStatus() {
        return cashAwardStatus;
    }

    public void setCashAwardStatus(Integer cashAwardStatus) {
        this.cashAwardStatus = cashAwardStatus;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public Double getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(Double cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getCashExpireDate() {
        return cashExpireDate;
    }

    public void setCashExpireDate(String cashExpireDate) {
        this.cashExpireDate = cashExpireDate;
    }

    public Integer getAwardSendType() {
        return awardSendType;
    }

    public void setAwardSendType(Integer awardSendType) {
        this.awardSendType = awardSendType;
    }
}
