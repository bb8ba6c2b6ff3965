/*
 * Maps one MongoDB document of per-ticket data: certificate id, type, the narpu value stored as a
 * String, position id, click rate and standalone cost. Three fields carry @Field, so they are
 * stored under snake_case or lowercase keys; the other three use their Java names as keys. Beyond
 * plain accessors, the class builds a combined position and certificate key and prints itself by
 * reflection.
 */
package com.zennerix.adsprod.weight.model;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 票根均价
 *
 */
public class TicketNarpu {

    /**
     * 票根id
     */
    @Field("certificate_id")
    private BigInteger certificateId;
    /**
     * 类型
     */
    private Integer type;
    /**
     * 均价
     */
    private String narpu;
    /**
     * 点位id
     */
    @Field("positionid")
    private String positionId;
    /**
     * 点击率
     */
    @Field("click_rate")
    private BigDecimal clickRate;
    /**
     * 独立成本
     */
    private Double standaloneCost;

    /**
     * Joins the two ids with a hyphen by string concatenation, so positionId "p7" and
     * certificateId 42 give "p7-42". A null field shows as "null", as in "null-42".
     */
    public String getPositionIdAndcertificateId(){
        return positionId+"-"+certificateId;
    }

    public BigInteger getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(BigInteger certificateId) {
        this.certificateId = certificateId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNarpu() {
        return narpu;
    }

    public void setNarpu(String narpu) {
        this.narpu = narpu;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public BigDecimal getClickRate() {
        return clickRate;
    }

    public void setClickRate(BigDecimal clickRate) {
        this.clickRate = clickRate;
    }

    public Double getStandaloneCost() {
        return standaloneCost;
    }

    public void setStandaloneCost(Double standaloneCost) {
        this.standaloneCost = standaloneCost;
    }

    @Override
    public String toString() {
        // Reflection lists every field in short-prefix style, giving output such as
        // TicketNarpu[certificateId=42,type=1,...].
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
