/*
 * Serializable coupon to verify: ticket id, use type and code, with Lombok accessors named after
 * the snake_case fields.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 待核验的优惠券。
 */
@Data
public class CheckCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger ticket_id;
    private Integer use_type;
    private String coupons_code;
}
