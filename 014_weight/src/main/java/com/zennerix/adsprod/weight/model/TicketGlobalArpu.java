/*
 * Holds one row of the two-day ticket ARPU statistics as Spring Data maps it from Mongo: the
 * ticket id comes from the certificate_id field, and arpu is read from the field of the same name.
 */
package com.zennerix.adsprod.weight.model;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 票根大盘均价 (ad_certificate_arpu_two_days_stat)
 *
 */
public class TicketGlobalArpu {

    /**
     * 票根id
     */
    @Field("certificate_id")
    private BigInteger certificateId;
    /**
     * 大盘均价
     */
    private BigDecimal arpu;

    public BigInteger getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(BigInteger certificateId) {
        this.certificateId = certificateId;
    }

    public BigDecimal getArpu() {
        return arpu;
    }

    public void setArpu(BigDecimal arpu) {
        this.arpu = arpu;
    }

    @Override
    public String toString() {
        // Lists every field by reflection in the short prefix style, for example
        // TicketGlobalArpu[certificateId=102,arpu=0.06].
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
