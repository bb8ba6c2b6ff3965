/*
 * Serializable advertiser record that holds an id and a balance; Lombok @Data generates its
 * accessors, equals, hashCode and toString.
 */
package com.zennerix.adsprod.facade.advertiser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import lombok.Data;

/**
 * 广告主。
 */
@Data
public class Advertiser implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger id;
    private BigDecimal balance;
}
