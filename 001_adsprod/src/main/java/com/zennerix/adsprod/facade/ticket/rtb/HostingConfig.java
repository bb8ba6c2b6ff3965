/*
 * Lombok bean for hosting settings: a dimension tag, an expected return rate and lower and upper
 * cost bounds, with chainable setters.
 */
package com.zennerix.adsprod.facade.ticket.rtb;

import java.math.BigDecimal;
import java.util.Objects;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class HostingConfig {

    public static final String ACCOUNT_DIMENSION = "ACCOUNT";
    private String dimension;
    private BigDecimal expectRoi;// 期望回报率
    private BigDecimal minCpa;// 成本下线
    private BigDecimal maxCpa;// 成本上线

    /**
     * Objects.equals makes a null dimension return false instead of throwing.
     */
    public boolean isAccount() {
        return Objects.equals(dimension, ACCOUNT_DIMENSION);
    }
}
