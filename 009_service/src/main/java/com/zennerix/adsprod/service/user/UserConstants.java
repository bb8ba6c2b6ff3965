/*
 * Non-instantiable holder for one award-times limit constant, fixed at 8.
 */
package com.zennerix.adsprod.service.user;

/**
 * 用户活动抽奖次数
 */
public final class UserConstants {

    private UserConstants() {
    }

    /**
     * 参与活动，参团抽奖次数
     */
    public static final int AWARD_TIMES_MAX = 8;

}
