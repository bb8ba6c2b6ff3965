/*
 * Serializable record of a coupon code and the time it was locked, with plain accessors and a
 * toString built by reflection.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class TicketCouponLock  implements Serializable {

    private static final long serialVersionUID = 9132608548480991005L;

    /**
     * The field names contain underscores, so the accessors and bean properties are coupons_code
     * and lock_time, not camel case.
     */
    private String coupons_code;
    private Date lock_time;

    public String getCoupons_code() {
        return coupons_code;
    }

    public void setCoupons_code(String coupons_code) {
        this.coupons_code = coupons_code;
    }

    public Date getLock_time() {
        // The stored Date is returned as is, so callers that mutate it change this lock's time.
        return lock_time;
    }

    public void setLock_time(Date lock_time) {
        this.lock_time = lock_time;
    }

    @Override
    public String toString() {
        // Reflection prints each instance field in short-prefix style, for example
        // TicketCouponLock[coupons_code=A1,lock_time=...]. The static serialVersionUID is left
        // out.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
