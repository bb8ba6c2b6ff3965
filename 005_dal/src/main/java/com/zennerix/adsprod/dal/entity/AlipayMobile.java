package com.zennerix.adsprod.dal.entity;

import java.io.Serializable;

/**
 * 支付宝手机号记录; only AlipayMobileMapper names it, and nothing calls that mapper.
 */
public class AlipayMobile implements Serializable {

    private static final long serialVersionUID = 1L;
}
