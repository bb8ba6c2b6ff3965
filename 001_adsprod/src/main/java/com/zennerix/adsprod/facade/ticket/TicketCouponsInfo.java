/*
 * Serializable coupon code configuration: use type, shared code, code time window, limit count and
 * descriptive texts, with Lombok accessors.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 优惠券券码配置。
 */
@Data
public class TicketCouponsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 使用方式, see {@link AdCouponsUseType} */
    private Short useType;

    /** 通用券码 */
    private String code;

    private Date codeStartTime;

    private Date codeEndTime;

    /** 限量券的数量 */
    private Integer codeLimitNum;

    private String content;

    private String intro;

    private String packageName;

    /**
     * 优惠券使用方式
     */
    public enum AdCouponsUseType {
        /** 一人一码 */
        USETYPE_SINGLE((short) 1),
        /** 通用码 */
        USETYPE_MULTIPLE((short) 2),
        /** 限时 */
        USETYPE_LIMITED_TIME((short) 3),
        /** 限量 */
        USETYPE_LIMITED_NUM((short) 4);

        /**
         * useType is a boxed Short, so matching it to a constant means a null check and then
         * comparing its shortValue with getType.
         */
        private final short type;

        AdCouponsUseType(short type) {
            this.type = type;
        }

        public short getType() {
            return type;
        }
    }
}
