/*
 * Serializable coupon as served to a client: code and texts, package name, creative and icon
 * images, use type, tracking URLs and validity dates.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 下发的优惠券。
 */
@Data
public class TicketCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger id;
    private String name;
    private String url;
    private String coupons_code;
    private String coupons_content;
    private String coupons_intro;
    private String package_name;
    private BigInteger creative_id;
    private String creative_top_img;
    private String creative_bottom_img;
    private BigInteger icon_id;
    private String icon_img;
    private Integer use_type;
    /**
     * The Lombok setter stores the given list as is, so the caller's list and this field are the
     * same object.
     */
    private List<String> bury_point_urls;
    private Date validStartDate;
    private Date validEndDate;
}
