package com.zennerix.adsprod.facade.ticket;

/**
 * 优惠券券码
 */
public class TicketCouponsCode {

    /**
     * 券码状态; each status has its own Redis hash of codes (TicketKeyGenerator.Coupon.getCouponInfo).
     */
    public enum AdCouponsStatus {
        /** 临时锁定 */
        TEMP_LOCK((short) 0),
        /** 未使用 */
        STATUS_UNUSED((short) 1),
        /** 已领取 */
        STATUS_RECEIVED((short) 2),
        /** 已使用 */
        STATUS_USED((short) 3);

        private final short status;

        AdCouponsStatus(short status) {
            this.status = status;
        }

        public short getStatus() {
            return status;
        }
    }
}
