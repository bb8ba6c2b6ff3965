/*
 * Serializable coupon creative with two image strings and a boxed type code; Lombok supplies
 * accessors and equality.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 优惠券素材: type 0 创意图, 1 图标.
 */
@Data
public class TicketAssetsCoupons implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger id;
    private String image;
    private String image2;
    private Integer type;
}
