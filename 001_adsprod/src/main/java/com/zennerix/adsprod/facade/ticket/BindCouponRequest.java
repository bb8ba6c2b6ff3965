/*
 * Serializable coupon bind request. Lombok keeps the snake_case names, so its accessors are named
 * like getTicket_id and setCoupons_code.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 绑定/使用优惠券请求。
 */
@Data
public class BindCouponRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger ticket_id;
    private String position_id;
    private Integer use_type;
    private String imei;
    private String coupons_code;
}
