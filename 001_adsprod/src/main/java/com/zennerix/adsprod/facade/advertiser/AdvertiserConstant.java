/*
 * Groups shared constants: punctuation strings for building or splitting text, and status codes
 * for station user weight records.
 */
package com.zennerix.adsprod.facade.advertiser;

public final class AdvertiserConstant {

    /**
     * 基础的通用字段
     */
    public static final class BaseCharacter{
        /**短横*/
        public static final String BAR = "-";
        /**逗号*/
        public static final String COMMA = ",";
        /**点*/
        public static final String SPOT = ".";
        /**问号*/
        public static final String QUESTION_MARK = "?";
    }

    public static class StationUserWeight{

        /**
         * These are boxed Byte values (1 for complete, 0 for normal), so compare them to a field
         * with equals and not with ==.
         */
        public static final Byte STATION_USER_WEIGHT_STATUS_COMPLETE = 1;
        public static final Byte STATION_USER_WEIGHT_STATUS_NORMAL = 0;
    }

}
