/*
 * Builds cache keys for activity data, split into user-scoped keys and filter or statistics keys.
 * Each method returns a KeyGenerator lambda, so KeyBuilder.build runs each time the generator is
 * invoked, not when the method is called. A key is a fixed run of segments starting "AD",
 * "ACTIVITY", followed by the caller's arguments. Callers that read and write the same data must
 * pass the same arguments in the same order to reach the same key.
 */
package com.zennerix.adsprod.facade.activity;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

public final class ActivityKeyGenerator {

    /**
     * Keys tied to one user or lookup value; the private constructor leaves only the static
     * factory methods usable.
     */
    public static class User {
        private User() {
        }

        /**
         * The uid is captured in the lambda, so every call to the returned generator builds the
         * key for that same uid.
         */
        public static KeyGenerator getUserActRecord(final String uid) {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "USER", "RECORD", uid);
        }

        /**
         * Shares the USER prefix with getUserActRecord; only the fourth segment, "SMS" against
         * "RECORD", keeps the two key families apart.
         */
        public static KeyGenerator getUserSmsRecord(final String key) {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "USER", "SMS", key);
        }
    }

    /**
     * Keys for activity settings and counters, either global or scoped by activity id and position
     * id.
     */
    public static class Filter {
        private Filter() {
        }

        /** 活动详情: hash of activity id -> InfoActivity */
        public static KeyGenerator getActBasicMsg() {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "BASIC", "MSG");
        }

        /** 默认活动id */
        public static KeyGenerator getActDefaultId() {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "DEFAULT", "ID");
        }

        /** 默认活动权重: activity id -> weight factor */
        public static KeyGenerator getActDefaultMsg() {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "DEFAULT", "MSG");
        }

        /** 默认曝光阈值 */
        public static KeyGenerator getActDefaultNum() {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "DEFAULT", "NUM");
        }

        /** 默认重复点击数 */
        public static KeyGenerator getActDefaultRepeat() {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "DEFAULT", "REPEAT");
        }

        /** 广告位的活动权重: activity id -> weight factor */
        public static KeyGenerator getActRandomMsg(final String positionId) {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "RANDOM", "MSG", positionId);
        }

        /** 活动近2小时数据: hash of position id -> ActivityDataDto */
        public static KeyGenerator getCountAct2H(final Integer actId) {
            // getCountAct2H and getCountAct24H differ only in the window segment, so activity 7
            // gives keys ending "2H", 7 and "24H", 7.
            return () -> KeyBuilder.build("AD", "ACTIVITY", "COUNT", "2H", actId);
        }

        /** 活动近24小时数据: hash of position id -> ActivityDataDto */
        public static KeyGenerator getCountAct24H(final Integer actId) {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "COUNT", "24H", actId);
        }

        /** 活动在广告位上的累计UV (HyperLogLog) */
        public static KeyGenerator getCountActAllUv(final Integer actId, final String positionId) {
            // getCountActAllUv and getCountActAllClick take both ids, so each activity and
            // position pair has its own counter key; activity 7 on two positions gives two
            // separate keys.
            return () -> KeyBuilder.build("AD", "ACTIVITY", "COUNT", "ALL", "UV", actId, positionId);
        }

        /** 活动在广告位上的累计点击 */
        public static KeyGenerator getCountActAllClick(final Integer actId, final String positionId) {
            return () -> KeyBuilder.build("AD", "ACTIVITY", "COUNT", "ALL", "CLICK", actId, positionId);
        }
    }
}
