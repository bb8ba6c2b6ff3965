/*
 * Builds cache keys on demand: each static factory captures its arguments and returns a
 * KeyGenerator lambda that assembles the key text when invoked, mostly through KeyBuilder.build
 * with fixed upper-case segments followed by ids, dates or map values. Nested static classes only
 * group related factories and hold no mutable state. Time-dependent segments come from two places:
 * some overloads resolve the date once and hand it to a date-taking overload, while other lambdas
 * call DateHelper on every build. A writer and a reader reach the same entry only when they pass
 * equal segments in the same order.
 */
package com.zennerix.adsprod.facade.ticket;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.DateHelper;
import com.zennerix.warcar.utils.KeyBuilder;
import com.zennerix.warcar.utils.localdate.LocalDateTimeHelper;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.math.RandomUtils;

/**
 * 缓存相关KEY
 *
 */
public final class TicketKeyGenerator {

    /**
     * Key family whose segments are lower case, unlike the upper-case families elsewhere in this
     * class. Its public String constants let callers reuse the exact segment texts. OLD, NEW and
     * QUALIFY fill the state slot of the per-ticket data keys below, so one ticket id can hold
     * three separate data entries.
     */
    public static class BudgetLayerKey {
        public static final String SPLIT = ":";
        public static final String OLD = "old";
        public static final String NEW = "new";
        public static final String QUALIFY = "qualify";
        public static final String CONSUME = "consume";
        public static final String VALID_CLiCk = "validClick";

        /**
         * 全量配置
         */
        public static KeyGenerator allConfig() {
            // Takes no arguments, so every generator it returns builds the same key; creating one
            // per use or keeping one gives the same result.
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "config", "all");
            };
        }

        /**
         * 按消耗值，从低到高排序的广告位列表
         */
        public static KeyGenerator consumePositionFirst() {
            // The ranked keys from here to consumeTicketType share the ad, budget, layer opening
            // and differ only in their trailing segments. Each names one fixed entry, so swapping
            // one factory for another moves a reader to a different ranking without any error.
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "consume", "position", "first");
            };
        }

        /**
         * 按曝光，从低到高排序的tags-tickets列表。
         * 放在有序集合中的数据从低到高排序，取前N条即满足条件
         */
        public static KeyGenerator exposeTicketFirst() {
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "expose", "ticket", "first");
            };
        }

        public static KeyGenerator consumeTicketPosition() {
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "consume", "ticket", "position");
            };
        }

        public static KeyGenerator validClickTicketPosition() {
            return () -> KeyBuilder.build("ad", "budget", "layer", "valid", "click", "ticket", "position");
        }

        public static KeyGenerator breakTicketPosition() {
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "break", "ticket", "position");
            };
        }

        public static KeyGenerator consumeTicketType() {
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "consume", "ticket", "type");
            };
        }


        /**
         * 新的广告
         */
        public static KeyGenerator newTicketData(Object ticketId) {
            // String.valueOf turns any ticket id object into text through its toString. Long,
            // BigInteger or String ids with the same digits therefore give the same key, and a
            // null id becomes the text "null" rather than throwing.
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "data", NEW, String.valueOf(ticketId));
            };
        }

        /**
         * 老的广告
         */
        public static KeyGenerator oldTicketData(Object ticketId) {
            return () -> {
                // Same shape as newTicketData with OLD in the state slot. The two keys are
                // independent entries, and nothing here moves data from one to the other.
                return KeyBuilder.build("ad", "budget", "layer", "data", OLD, String.valueOf(ticketId));
            };
        }

        /**
         * 已达标的广告
         */
        public static KeyGenerator qualifyTicketData(Object ticketId) {
            return () -> {
                return KeyBuilder.build("ad", "budget", "layer", "data", QUALIFY, String.valueOf(ticketId));
            };
        }

        public static KeyGenerator linkTicketPosition(Object ticketId) {
            return () -> {
                // Uses link and position in place of the data and state segments, so its key
                // differs from the three data keys for the same ticket id before the id segment is
                // reached.
                return KeyBuilder.build("ad", "budget", "layer", "link", "position", String.valueOf(ticketId));
            };
        }


    }

    public static class Lock {


        /**
         * tableName goes into the key unchanged, so every caller that passes the same table name
         * gets the same lock key. A null name is handed to KeyBuilder as null.
         */
        public static KeyGenerator getSubTable(String tableName) {
            return () -> {
                return KeyBuilder.build("AD", "LOCK", tableName);
            };
        }
    }


    public static class Filter {

        /**
         * Private constructor keeps this class a holder of static factories that other classes
         * cannot instantiate.
         */
        private Filter() {

        }

        /**
         * 已定义地域策略ID集合
         */
        public static KeyGenerator getRegionDefined() {
            // The defined and undefined region keys differ only in their last segment. Both are
            // fixed, so each whole group of strategy ids lives under a single key.
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "REGION", "DEFINED");
            };
        }

        /**
         * 未定义地域策略ID集合
         */
        public static KeyGenerator getRegionUndefined() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "REGION", "UNDEFINED");
            };
        }

        /**
         * 广告位分组（分类）数据，ticketGroupId : ticketType
         */
        public static KeyGenerator getPositionGroup(BigInteger ticketId) {
            return () -> {
                // The BigInteger is passed to KeyBuilder as an object rather than converted here,
                // unlike the String.valueOf calls in BudgetLayerKey, so its text form in the key
                // depends on how KeyBuilder renders it.
                return KeyBuilder.build("AD", "FILTER", "POSITION_GROUP", ticketId);
            };
        }

        /**
         * 已定义的广告位列表-黑名单
         */
        public static KeyGenerator getPositionDefinedBlackList() {
            return () -> {
                // The defined-position black list, white list and the two conf keys below are four
                // fixed entries whose texts differ only in the final segment. A reader and its
                // writer must therefore call the same factory.
                return KeyBuilder.build("AD", "FILTER", "POSITION", "DEFINED", "BLACKLIST2");
            };
        }

        /**
         * 已定义的广告位列表-白名单
         */
        public static KeyGenerator getPositionDefinedWhiteList() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "POSITION", "DEFINED", "WHITELIST2");
            };
        }

        public static KeyGenerator getPositionDefinedBlackConf() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "POSITION", "DEFINED", "BLACKCONF2");
            };
        }

        public static KeyGenerator getPositionDefinedWhiteConf() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "POSITION", "DEFINED", "WHITECONF2");
            };
        }

        /**
         * 未定义的广告位黑白名单列表
         */
        public static KeyGenerator getPositionUndefined() {
            return () -> {
                // Black and white entries for undefined positions share this single key, whereas
                // defined positions use the four separate keys above.
                return KeyBuilder.build("AD", "FILTER", "POSITION", "UNDEFINED");
            };
        }

        /**
         * 时间线
         */
        public static KeyGenerator getTimeline(BigInteger ticketId) {
            return () -> {
                // Per-ticket timeline key. getTimeSlotMinute puts the same ticket id under another
                // segment, so both entries can exist for one ticket at once.
                return KeyBuilder.build("AD", "FILTER", "TIMELINE", ticketId);
            };
        }

        /**
         * 时间区间分钟
         */
        public static KeyGenerator getTimeSlotMinute(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TIME_SLOT_MINUTE", ticketId);
            };
        }

        /**
         * 包装招商-屏蔽分组数据
         */
        public static KeyGenerator getTicketGroup(BigInteger groupid) {
            return () -> {
                // Keyed by group id rather than ticket id, under the same FILTER segment as the
                // per-ticket targeting keys.
                return KeyBuilder.build("AD", "FILTER", "TICKET_GROUP", groupid);
            };
        }

        /**
         * 包装招商-通过appkey拿屏蔽分组数据
         */
        public static KeyGenerator getAppkeyGroup() {
            return () -> {
                // This key and getDirectGroup leave out the FILTER segment that the other keys in
                // this holder carry.
                return KeyBuilder.build("AD", "APPKEY", "TICKET_GROUP");
            };
        }

        /**
         * 包装招商-最大分组ID
         */
        public static KeyGenerator getDirectGroup() {
            return () -> {
                return KeyBuilder.build("AD", "DIRECT", "POSITIONID", "TICKET_GROUP");
            };
        }

        /**
         * 包装招商-屏蔽分组开关
         */
        public static KeyGenerator getPositionIdGroupSwitch() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_GROUP", "SWITCH");
            };
        }

        /**
         * 媒体渠道禁投白名单
         */
        public static KeyGenerator getTicketGroupWhite() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_GROUP_WHITE");
            };
        }

        /**
         * IP库定向定义
         */
        public static KeyGenerator getIpLibraryDefined() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "IP_DEFINED");
            };
        }

        /**
         * IP库定向
         */
        public static KeyGenerator getIpLibrary() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "IP_LIB");
            };
        }

        /**
         * 应用包名定向
         */
        public static KeyGenerator getAppPackage(BigInteger ticketId) {
            // The per-ticket targeting keys from here to getAdxAppEntrance all share one shape: a
            // distinct segment name followed by the ticket id. A new targeting type needs only a
            // segment name that no other factory here uses.
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "APP_PACKAGE", ticketId);
            };
        }

        /**
         * 通过ticketID获取人群定向
         */
        public static KeyGenerator getTicketCrowd(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_CROWD", ticketId);
            };
        }

        /**
         * 通过ticketID获取运营商定向
         */
        public static KeyGenerator getTicketIsp(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_ISP", ticketId);
            };
        }

        /**
         * 通过ticketID获取网络连接类型定向
         */
        public static KeyGenerator getTicketNetworkType(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_NETWORK_TYPE", ticketId);
            };
        }

        /**
         * 通过ticketID获取广告质量定向
         */
        public static KeyGenerator getTicketAdQuality(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_AD_QUALITY", ticketId);
            };
        }

        /**
         * 通过ticketID获取 新老用户定向
         */
        public static KeyGenerator getTicketNewAndOldUsers(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_NEW_AND_OLD_USERS", ticketId);
            };
        }

        /**
         * 通过ticketID获取 个推性别定向
         */
        public static KeyGenerator getTicketGetuiSexUsers(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_GETUI_SEX", ticketId);
            };
        }

        public static KeyGenerator getAdxAppEntrance(BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "TICKET_ADX_ENTRANCE", ticketId);
            };
        }
    }

    public static class Advertiser {
        private Advertiser() {

        }

        /**
         * 广告主余额
         */
        public static KeyGenerator getBalance() {
            // One fixed key with no advertiser id in it, so any per-advertiser balance has to be
            // kept within this single entry.
            return () -> {
                return KeyBuilder.build("AD", "ADVERTISER", "BALANCE");
            };
        }


        public static KeyGenerator getStationUserWeight() {
            // These two keys open with STATION instead of AD. The consume key is this key with one
            // extra CONSUME segment at the end.
            return () -> {
                return KeyBuilder.build("STATION", "USER", "WEIGHT");
            };
        }

        public static KeyGenerator getConsumeForStationUserWeight() {
            return () -> {
                return KeyBuilder.build("STATION", "USER", "WEIGHT", "CONSUME");
            };
        }


        public static KeyGenerator getAdvertiserShop(BigInteger advertiserId) {
            return () -> {
                // Segments here are lower case, and the advertiser id is a BigInteger passed
                // through as an object.
                return KeyBuilder.build("advertiser", "adshop", advertiserId);
            };
        }

        /**
         * 包装招商 黑名单集合
         */
        public static KeyGenerator stringAdvertiser(String advertiserId) {
            return () -> {
                // Shares the first two segments with getBalance, with the advertiser id text in
                // place of the BALANCE segment.
                return KeyBuilder.build("AD", "ADVERTISER", advertiserId);
            };
        }

        /**
         * 根据区域types获取黑名单集合
         */
        public static KeyGenerator setAdvertiserWithAreaType(Integer areaType) {
            // areaType is a boxed Integer, so a null value is passed on to KeyBuilder rather than
            // failing here.
            return () -> KeyBuilder.build("AD", "ADVERTISER_AREATYPE", areaType);
        }
    }


    public static class Media {
        private Media() {

        }

        /**
         * 媒体，广告位缓存
         */
        public static KeyGenerator getPositions() {
            // Fixed key for all positions. getAdxPositionIds follows the same POSITION segment
            // with ADX and ID.
            return () -> {
                return KeyBuilder.build("AD", "POSITION", "ALL");
            };
        }

        public static KeyGenerator getAdxPositionIds() {
            return () -> {
                return KeyBuilder.build("AD", "POSITION", "ADX", "ID");
            };
        }

        /**
         * 某媒体，某域名定向，广告位白名单
         */
        public static KeyGenerator getPositionDomain(final Map<String, Object> parameters) {
            return () -> {
                // The map is read inside the lambda, so entries are looked up each time the key is
                // built, and later changes to parameters change the key. A missing positionid or
                // domaincode entry hands null to KeyBuilder.
                return KeyBuilder.build("AD", "FILTER", "POSITION_DOMAIN", parameters.get("positionid"), parameters.get("domaincode"));
            };
        }

        /**
         * 广告位，标签定向，广告位白名单
         */
        public static KeyGenerator getPositionTag(final Map<String, Object> parameters) {
            return () -> {
                // Same lookup timing as getPositionDomain. The result is getMediaTag's key for the
                // same position with the tag code appended.
                return KeyBuilder.build("AD", "FILTER", "POSITION_TAG", parameters.get("positionid"), parameters.get("tagcode"));
            };
        }

        public static KeyGenerator getMediaTag(final String positionId) {
            return () -> {
                // Position-only form of the POSITION_TAG key; getPositionTag adds a tag code after
                // the same position id.
                return KeyBuilder.build("AD", "FILTER", "POSITION_TAG", positionId);
            };
        }

        @Deprecated
        public static KeyGenerator getMediaTagHighestPositions() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "POSITION_TAG_HIGHEST_POSITIONS");
            };
        }

        /**
         * Fixed key next to the deprecated positions variant above; the two differ only in their
         * final segment name.
         */
        public static KeyGenerator getMediaTagHighestControllers() {
            return () -> {
                return KeyBuilder.build("AD", "FILTER", "POSITION_TAG_HIGHEST_CONTROLLERS");
            };
        }

        public static KeyGenerator getPositionTest(final String positionId) {
            return () -> {
                return KeyBuilder.build("AD", "POSITION_TEST", positionId);
            };
        }

        /**
         * 媒体黑名单
         */
        public static KeyGenerator getPositionWhiteTicketId(final String positionId) {
            return () -> {
                return KeyBuilder.build("AD", "POSITION", "WHITE", "TICKETID", positionId);
            };
        }

        /**
         * 获取媒体信息
         */
        public static KeyGenerator getUserInfo(final String appKey) {
            return () -> {
                // Keyed by app key text. getAppSecret below is a single fixed entry under MEDIA
                // rather than USER_MEDIA, with no app key segment.
                return KeyBuilder.build("AD", "USER_MEDIA", "APPKEY", appKey);
            };
        }

        /**
         * 激励媒体appkeys
         */
        public static KeyGenerator getInspireAppKeys() {
            return () -> {
                return KeyBuilder.build("AD", "POSITION", "INSPIRE", "APPKEY");
            };
        }

        public static KeyGenerator getAppSecret() {
            return () -> {
                return KeyBuilder.build("AD", "MEDIA", "APPKEY");
            };
        }

        /**
         * 广告位信息
         */
        public static KeyGenerator stringMediaPosition(final String positionId) {
            return () -> {
                // Per-position entry under AD and POSITION. getPositions and getAdxPositionIds use
                // the same opening but end in fixed segments instead of an id.
                return KeyBuilder.build("AD", "POSITION", positionId);
            };
        }

        public static KeyGenerator provider() {
            return () -> {
                return KeyBuilder.build("AD", "ALL", "PROVIDER");
            };
        }
    }

    public static class OpApp {
        public static KeyGenerator getApps() {
            return () -> {
                return KeyBuilder.build("AD", "ALL", "OP", "APP");
            };
        }
    }

    /**
     * 购物相关缓存
     */
    public static class Shopping {
        private Shopping() {

        }

        /**
         * 购物商品信息
         */
        public static KeyGenerator getProduct(Object id) {
            return () -> {
                // id.toString() runs inside the lambda. A null id therefore does not fail when the
                // generator is made, but throws NullPointerException the first time the key is
                // built.
                return KeyBuilder.build("AD", "SHOPPING", "PRODUCT", id.toString());
            };
        }
    }

    /**
     * 用户相关缓存
     */
    public static class User {
        private User() {

        }

        /**
         * 用户中当前所请求过的广告组
         */
        public static KeyGenerator getRequestClosedTicketByUidV2(String uid) {
            // DateHelper.getDate() runs here, when the generator is made, and its value is then
            // fixed. A generator kept after that value changes still builds the earlier date's
            // key, unlike factories that read the date inside the lambda.
            return getRequestClosedTicketByUidV2(DateHelper.getDate(), uid);
        }

        public static KeyGenerator getRequestClosedTicketByUidV2(String date, String uid) {
            return () -> {
                // The date precedes uid, so entries of one day share their leading segments. A
                // caller rebuilding another day's key must pass that date in the same text form
                // that DateHelper.getDate() yields.
                return KeyBuilder.build("AD", "USER_CLOSED_TICKET_V2", "REQUEST", date, uid);
            };
        }

        /**
         * 用户当天某个组的曝光数
         */
        public static KeyGenerator getUserDailyViewTicketCounter(String uid, String date, String ticketId) {
            // There is no defaulting overload, so the caller always supplies the date. Here uid
            // comes before date, the reverse of the V2 closed-ticket keys.
            return () -> KeyBuilder.build("AD", "USER", "DAILY", "VIEW", "TICKET", uid, date, ticketId);
        }

        /**
         * 用户当天某个组的点击数
         */
        public static KeyGenerator getUserDailyClickTicketCounter(String uid, String date, String ticketId) {
            // Click counterpart of the view counter above: same arguments in the same order,
            // differing only in the VIEW or CLICK segment.
            return () -> KeyBuilder.build("AD", "USER", "DAILY", "CLICK", "TICKET", uid, date, ticketId);
        }

        /**
         * 获取用户当前所请求过的广告
         */
        public static KeyGenerator getUser(String uid) {
            return () -> {
                return KeyBuilder.build("AD", "RECORD", "LAST", uid);
            };
        }

        /**
         * 获取用户上一轮投放的广告形式
         */
        public static KeyGenerator getUserLastAssetStyle(String uid) {
            // Per-user key under the RECORD segment. Like getUser above, it carries no date, so
            // the entry is not split by day.
            return () -> KeyBuilder.build("AD", "RECORD", "ASSETSTYLE", "LAST", uid);
        }

        /**
         * 获取用户标签用户定向的有效点击
         */
        public static KeyGenerator getValidClickForTag(String uid) {
            return () -> KeyBuilder.build("AD", "RECORD", "VALIDCLICK", "TAG", uid);
        }

        /**
         * 获取用户标签用户定向的有效点击
         * 附加上一次竞价时间戳
         */
        public static KeyGenerator getValidClickForTagOfLast(String uid) {
            // Differs from getValidClickForTag only in TAG_LAST versus TAG, so the two records for
            // one user are separate entries.
            return () -> KeyBuilder.build("AD", "RECORD", "VALIDCLICK", "TAG_LAST", uid);
        }

        /**
         * 获取用户请求的广告组
         * 展示有效并且点击有效的广告组
         * 曝光并不有效的广告组
         */
        public static KeyGenerator getClosedTickets(String uid) {
            return () -> {
                // DateHelper.getDate() is called inside the lambda, so a held generator follows
                // the current date at each build. getRequestClosedTicketByUidV2(uid), by contrast,
                // fixes the date at creation.
                return KeyBuilder.build("AD", "CLOSED_TICKETS", "UID", DateHelper.getDate(), uid);
            };
        }

        /**
         * 获取当前用户已关闭广告券: the same key as {@link #getClosedTickets(String)}.
         */
        public static KeyGenerator getClosed(String uid) {
            // Delegates rather than building its own key, so both names keep pointing at the same
            // entry if getClosedTickets changes.
            return getClosedTickets(uid);
        }

        /**
         * 获取用户请求过的广告组
         * 广告组分为展示无效/点击无效 和 展示无效/点击无效
         * 通过一天内重复请求广告组的次数计数大于1进行过滤
         */
        public static KeyGenerator getClosedGroup(String uid) {
            return () -> {
                // Same date-at-build timing as getClosedTickets, but under CLOSED_TGROUP, so group
                // and ticket records for one user and day are separate entries.
                return KeyBuilder.build("AD", "CLOSED_TGROUP", "UID", DateHelper.getDate(), uid);
            };
        }

        /**
         * 获取用户在"当天"请求过的ADX广告ID,避免一天之内重复请求相同的广告
         */
        public static KeyGenerator getClosedTicket() {
            return () -> {
                // Only the date varies, so every caller of this factory on the same date reaches
                // one shared entry; the key has no user segment.
                return KeyBuilder.build("AD", "CLOSED_TICKET_ADX", DateHelper.getDate());
            };
        }

        /**
         * 获取用户指定标签过滤
         */
        @Deprecated
        public static KeyGenerator getClosedTicketByUid(String uid) {
            // Deprecated. Its key uses USER_CLOSED_TICKET without the V2 suffix and has no
            // REQUEST, CLICK or VIEW segment, so it does not reach the V2 entries.
            return () -> KeyBuilder.build("AD", "USER_CLOSED_TICKET", DateHelper.getDate(), uid);
        }

        /**
         * 用户中当前所点击过的广告组
         */
        public static KeyGenerator getClickClosedTicketByUidV2(String uid) {
            // Fixes the date at creation and delegates, as the request and view variants do. The
            // three V2 keys differ only in the REQUEST, CLICK or VIEW segment.
            return getClickClosedTicketByUidV2(DateHelper.getDate(), uid);
        }

        public static KeyGenerator getClickClosedTicketByUidV2(String date, String uid) {
            return () -> {
                return KeyBuilder.build("AD", "USER_CLOSED_TICKET_V2", "CLICK", date, uid);
            };
        }

        /**
         * 用户中当前所曝光过的广告组
         */
        public static KeyGenerator getViewClosedTicketByUidV2(String uid) {
            return getViewClosedTicketByUidV2(DateHelper.getDate(), uid);
        }

        public static KeyGenerator getViewClosedTicketByUidV2(String date, String uid) {
            return () -> KeyBuilder.build("AD", "USER_CLOSED_TICKET_V2", "VIEW", date, uid);
        }
    }

    public static class Statistics {
        /**
         * Private constructor; Statistics only groups counter key factories.
         */
        private Statistics() {

        }

        /**
         * 日均每个组已请求次数
         */
        public static KeyGenerator getRequestOfDaily(String ticketId) {
            // The date is read here and fixed for the life of the generator. The two-argument form
            // lets a caller address another day's counter.
            return getRequestOfDaily(DateHelper.getDate(), ticketId);
        }

        public static KeyGenerator getRequestOfDaily(String date, String ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "UDAILY_REQUEST", date, ticketId);
            };
        }

        public static KeyGenerator getRequestOfDailyV2() {
            return getRequestOfDailyV2(DateHelper.getDate());
        }

        public static KeyGenerator getRequestOfDailyV2(String date) {
            // Daily request key with no ticket id. getRequestOfDaily instead adds the ticket id
            // after the date under UDAILY_REQUEST.
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "UDAILY_REQUEST_V2", date);
            };
        }

        /**
         * 日均预算已使用 (元)
         */
        public static KeyGenerator getBudgetOfDaily() {
            // Uses DateHelper.format("yyyyMMdd") rather than DateHelper.getDate(). A caller of the
            // date overload must pass the date in that yyyyMMdd form to reach the counter the
            // no-argument form builds.
            return getBudgetOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getBudgetOfDaily(String date) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "DAILY_BUDGET", date);
            };
        }

        /**
         * 大图预算
         * redis大图预算的key是"ASSETS_DAILY_BUDGET"
         */
        public static KeyGenerator getAssetsBudgetOfDaily(String date) {
            // Has no no-argument form. The key lines up with the other daily budget keys of a day
            // only when the same date text is passed.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS_DAILY_BUDGET", date);
        }

        /**
         * 日均ADX预算
         */
        public static KeyGenerator getAdxBudgetOfDaily() {
            return getAdxBudgetOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getAdxBudgetOfDaily(String date) {
            // Inserts ADX before the date, so the ADX budget counter is a separate entry from the
            // plain daily budget key for the same date.
            return () -> KeyBuilder.build("AD", "COUNTER", "DAILY_BUDGET", "ADX", date);
        }

        /**
         * 日均PANGU预算
         */
        public static KeyGenerator getPanGuBudgetOfDaily() {
            return getPanGuBudgetOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getPanGuBudgetOfDaily(String date) {
            // Same pattern with a PANGU segment; its default date comes from yyyyMMdd formatting,
            // like the other budget keys.
            return () -> KeyBuilder.build("AD", "COUNTER", "DAILY_BUDGET", "PANGU", date);
        }

        /**
         * 日均PANGU消耗
         */
        public static KeyGenerator getPanGuCostOfDaily() {
            return getPanGuCostOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getPanGuCostOfDaily(String date) {
            // The cost key differs from the PANGU budget key in its third segment, so cost and
            // budget for one date are kept apart.
            return () -> KeyBuilder.build("AD", "COUNTER", "DAILY_CONST", "PANGU", date);
        }

        /**
         * 日均点击数
         */
        public static KeyGenerator getClickOfDaily() {
            // Three overloads share this name: no argument, a String date, and a BigInteger
            // ticketId. A call with a bare null argument is ambiguous between the String and
            // BigInteger forms and does not compile without a cast.
            return getClickOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getClickOfDaily(String date) {
            // Global click counter per date. The per-ticket form further down uses UDAILY_CLICK,
            // so the two are separate entries.
            return () -> KeyBuilder.build("AD", "COUNTER", "CLICK", date);
        }

        /**
         * 日均有效点击数
         */
        @Deprecated
        public static KeyGenerator getValidClickOfDaily(final BigInteger ticketId) {
            // Deprecated pair. The date is formatted as yyyyMMdd at creation, and the ticket id
            // follows it in the key.
            return getValidClickOfDaily(DateHelper.format("yyyyMMdd"), ticketId);
        }

        @Deprecated
        public static KeyGenerator getValidClickOfDaily(String date, final BigInteger ticketId) {
            return () -> KeyBuilder.build("AD", "COUNTER", "VALID_CLICK", date, ticketId);
        }

        /**
         * 日均新增有效点击数
         */
        public static KeyGenerator getNewValidClickOfDaily() {
            return getNewValidClickOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getNewValidClickOfDaily(String date) {
            // Daily counter with no ticket segment. The per-ticket new valid-click counts use the
            // ASSETS family in getNewTicketDailyCreativeValidClick.
            return () -> KeyBuilder.build("AD", "COUNTER", "NEW", "INDS", "VALID_CLICK", date);
        }

        /**
         * 日均新增有效点击数
         * 泛用户标签
         */
        public static KeyGenerator getNewPanGuValidClickOfDaily() {
            return getNewPanGuValidClickOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getNewPanGuValidClickOfDaily(String date) {
            // Same date handling as getNewValidClickOfDaily, but the segment order differs:
            // VALID_CLICK comes before PANGU and there is no INDS segment, so the two counters
            // stay distinct.
            return () -> KeyBuilder.build("AD", "COUNTER", "NEW", "VALID_CLICK", "PANGU", date);
        }

        /**
         * 日均有效点击数
         * 点击阈值投放
         * 泛用户标签
         */
        @Deprecated
        public static KeyGenerator getPanGuValidClickOfDaily(final BigInteger ticketId) {
            return getPanGuValidClickOfDaily(DateHelper.format("yyyyMMdd"), ticketId);
        }

        @Deprecated
        public static KeyGenerator getPanGuValidClickOfDaily(String date, final BigInteger ticketId) {
            return () -> KeyBuilder.build("AD", "COUNTER", "VALID_CLICK", "PANGU", date, ticketId);
        }

        /**
         * 日均曝光数
         */
        public static KeyGenerator getViewOfDaily() {
            return getViewOfDaily(DateHelper.format("yyyyMMdd"));
        }

        public static KeyGenerator getViewOfDaily(String date) {
            // Global view counter for a date. getPositionViewOfDaily extends this exact key with a
            // position segment, so the keys for all positions of a day begin with this one.
            return () -> KeyBuilder.build("AD", "COUNTER", "VIEW", date);
        }

        /**
         * 日均 - 广告位
         * 曝光数
         */
        public static KeyGenerator getPositionViewOfDaily(final String position) {
            return getPositionViewOfDaily(DateHelper.format("yyyyMMdd"), position);
        }

        public static KeyGenerator getPositionViewOfDaily(String date, final String position) {
            return () -> KeyBuilder.build("AD", "COUNTER", "VIEW", date, position);
        }

        /**
         * 小时均预算
         */
        public static KeyGenerator getBudgetOfHourly() {
            // The hour comes from DateHelper.format("H") parsed by NumberUtils.toInt and is fixed
            // at creation. If the text is not a number, the hour becomes -1 instead of throwing;
            // the text "9" gives 9.
            return getBudgetOfHourly(NumberUtils.toInt(DateHelper.format("H"), -1));
        }

        public static KeyGenerator getBudgetOfHourly(final int hour) {
            return () -> {
                // The hour is captured when the generator is made, but the yyyyMMdd date is read
                // on every build, so each key pairs the current date with the captured hour.
                return KeyBuilder.build("AD", "COUNTER", "HOURLY_BUDGET", DateHelper.format("yyyyMMdd"), hour);
            };
        }

        /**
         * 小时均曝光
         */
        public static KeyGenerator getViewOfHourly() {
            // Same hour handling as getBudgetOfHourly: parsed once at creation, and -1 when the
            // text is not a number.
            return getViewOfHourly(NumberUtils.toInt(DateHelper.format("H"), -1));
        }

        public static KeyGenerator getViewOfHourly(final int hour) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "HOURLY_VIEW", DateHelper.format("yyyyMMdd"), hour);
            };
        }

        /**
         * 组日均点击数
         */
        public static KeyGenerator getClickOfDaily(final BigInteger ticketId) {
            // Takes its date from DateHelper.getDate() at creation, not from the yyyyMMdd
            // formatting that the global click counter uses.
            return getClickOfDaily(DateHelper.getDate(), ticketId);
        }

        public static KeyGenerator getClickOfDaily(String date, final BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "UDAILY_CLICK", date, ticketId);
            };
        }

        /**
         * 组日均曝光数
         */
        public static KeyGenerator getViewOfDaily(final BigInteger ticketId) {
            return getViewOfDaily(DateHelper.getDate(), ticketId);
        }

        public static KeyGenerator getViewOfDaily(String date, final BigInteger ticketId) {
            // Per-ticket daily view counter under UDAILY_VIEW. The global getViewOfDaily(date) key
            // has no ticket id and uses VIEW.
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "UDAILY_VIEW", date, ticketId);
            };
        }

        /**
         * 周均点击数
         */
        public static KeyGenerator getClickOfWeekly(final BigInteger ticketId) {
            // The week text is fixed when the generator is made. The two-argument form takes
            // dateweek as given, so callers must pass the same YYYYw (week-year and week) form to reach this key.
            return getClickOfWeekly(DateHelper.format("YYYYw"), ticketId);
        }

        public static KeyGenerator getClickOfWeekly(String dateweek, final BigInteger ticketId) {
            return () -> KeyBuilder.build("AD", "COUNTER", "UWEEKLY_CLICK", dateweek, ticketId);
        }

        /**
         * 周均曝光数
         */
        public static KeyGenerator getViewOfWeekly(final BigInteger ticketId) {
            // Fixes the week text at creation in the same YYYYw form as
            // getClickOfWeekly(ticketId). The dateweek form passes its argument through unchanged.
            return getViewOfWeekly(DateHelper.format("YYYYw"), ticketId);
        }

        public static KeyGenerator getViewOfWeekly(String dateweek, final BigInteger ticketId) {
            return () -> KeyBuilder.build("AD", "COUNTER", "UWEEKLY_VIEW", dateweek, ticketId);
        }

        /**
         * 广告位分类当天的预算
         */
        public static KeyGenerator getBudgetOfPositionGroup(final BigInteger ticketId) {
            // The yyyyMMdd date is read at each build, so a held generator moves to the next day's
            // key when the date changes.
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "DAILY_BUDGET_P_G", DateHelper.format("yyyyMMdd"), ticketId);
            };
        }

        /**
         * 组计数keys
         */
        public static KeyGenerator getTicketGroupDailyClickKey(Long groupId) {
            // Group counters take a Long group id. The daily pair reads the date at each build,
            // just as the weekly pair reads the week.
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "UDAILY_CLICK_T_G", DateHelper.format("yyyyMMdd"), groupId);
            };
        }

        public static KeyGenerator getTicketGroupDailyViewKey(Long groupId) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "UDAILY_VIEW_T_G", DateHelper.format("yyyyMMdd"), groupId);
            };
        }

        public static KeyGenerator getTicketGroupWeekClickKey(Long groupId) {
            return () -> {
                // The YYYYw text is read at every build, so a held generator moves to the next
                // week's key.
                return KeyBuilder.build("AD", "COUNTER", "UWEEKLY_CLICK_T_G", DateHelper.format("YYYYw"), groupId);
            };
        }

        /**
         * View counterpart of getTicketGroupWeekClickKey, with the same per-build week text.
         */
        public static KeyGenerator getTicketGroupWeekViewKey(Long groupId) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "UWEEKLY_VIEW_T_G", DateHelper.format("YYYYw"), groupId);
            };
        }

        public static KeyGenerator getTicketAssets2Hour(String positionId) {
            // Neither this key nor the 24H one holds a time value; only the 2H or 24H segment
            // tells them apart for a position.
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "ASSETS", "2H", positionId);
            };
        }

        public static KeyGenerator getTicketAssets24Hour(String positionId) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "ASSETS", "24H", positionId);
            };
        }

        public static KeyGenerator getTicketAllAssetsClick(String positionId) {
            // All-time click and view counters per position. There is no date segment, so they are
            // not split by day.
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "ASSETS", "ALL", "CLICKS", positionId);
            };
        }

        public static KeyGenerator getTicketAllAssetsView(String positionId) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "ASSETS", "ALL", "VIEWS", positionId);
            };
        }

        /**
         * 全量有效点击KEY
         */
        @Deprecated
        public static KeyGenerator getTicketAllAssetsValidClick(String positionId) {
            // The ALL VALIDCLICKS keys form a chain: this one ends at the position, the overload
            // adds an asset id, and getTicketAllCreativeValidClick inserts a ticket id before the
            // asset id. Only the segment count separates them.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "ALL", "VALIDCLICKS", positionId);
        }

        @Deprecated
        public static KeyGenerator getTicketAllAssetsValidClick(String positionId, String assetsId) {
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "ALL", "VALIDCLICKS", positionId, assetsId);
        }

        /**
         * 大图资源，总曝光统计
         */
        @Deprecated
        public static KeyGenerator getTicketDailyAssetsView() {
            // The deprecated daily asset counters take the date from DateHelper.getDate() at
            // creation; the String overloads accept a date from the caller.
            return getTicketDailyAssetsView(DateHelper.getDate());
        }

        @Deprecated
        public static KeyGenerator getTicketDailyAssetsView(final String daily) {
            // Puts the date straight after VIEWS. getTicketDailyCreativeView puts a ticket id
            // there and the date after it, so the two keys differ in segment count.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "VIEWS", daily);
        }

        /**
         * 大图资源，总点击统计
         */
        @Deprecated
        public static KeyGenerator getTicketDailyAssetsClick() {
            return getTicketDailyAssetsClick(DateHelper.getDate());
        }

        @Deprecated
        public static KeyGenerator getTicketDailyAssetsClick(final String daily) {
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "CLICKS", daily);
        }

        /**
         * 大图资源，总有效点击统计
         */
        @Deprecated
        public static KeyGenerator getTicketDailyAssetsValidClick(final String assetsId) {
            // Argument order is assetsId then daily, and the key keeps that order, with the date
            // last.
            return getTicketDailyAssetsValidClick(assetsId, DateHelper.getDate());
        }

        @Deprecated
        public static KeyGenerator getTicketDailyAssetsValidClick(final String assetsId, final String daily) {
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "VALIDCLICKS", assetsId, daily);
        }

        public static KeyGenerator getOldTicketDailyAssetsValidClickByAssetId() {
            return getOldTicketDailyAssetsValidClickByAssetId(DateHelper.getDate());
        }

        /**
         * 按assetID统计的当天有效点击
         *
         * @return KeyGenerator
         */
        public static KeyGenerator getOldTicketDailyAssetsValidClickByAssetId(final String date) {
            // Date-only key under BYASSETSID. There is no asset id segment, so every asset's count
            // for a day shares this single entry.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "BYASSETSID", "DAILY", "VALIDCLICKS", date);
        }

        /**
         * 全量大图资源，有效点击统计
         */
        public static KeyGenerator getTicketAllCreativeValidClick(final String positionId, final String ticketId, final String assetsId) {
            // The longest of the ALL VALIDCLICKS keys, with position, ticket and asset ids in that
            // order; it takes no date.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "ALL", "VALIDCLICKS", positionId, ticketId, assetsId);
        }

        /**
         * 大图动态创意，总曝光量统计
         */
        public static KeyGenerator getTicketDailyCreativeView(final String ticketId) {
            return getTicketDailyCreativeView(ticketId, DateHelper.getDate());
        }

        /**
         * Per-ticket daily creative views, with the ticket id before the date. The one-argument
         * overload fills the date from DateHelper.getDate() at creation.
         */
        public static KeyGenerator getTicketDailyCreativeView(final String ticketId, final String daily) {
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "VIEWS", ticketId, daily);
        }

        /**
         * 大图动态创意，总点击量统计
         */
        public static KeyGenerator getTicketDailyCreativeClick(final String ticketId) {
            return getTicketDailyCreativeClick(ticketId, DateHelper.getDate());
        }

        public static KeyGenerator getTicketDailyCreativeClick(final String ticketId, final String daily) {
            // Click counterpart of getTicketDailyCreativeView, with the same argument order and
            // date handling.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "CLICKS", ticketId, daily);
        }

        /**
         * 大图动态创意，总有效点击量统计
         */
        @Deprecated
        public static KeyGenerator getTicketDailyCreativeValidClick(final String ticketId, final String assetsId) {
            return getTicketDailyCreativeValidClick(ticketId, assetsId, DateHelper.getDate());
        }

        @Deprecated
        public static KeyGenerator getTicketDailyCreativeValidClick(final String ticketId, final String assetsId, final String daily) {
            // Deprecated key with ticket id, asset id and date. The NEW variant below drops the
            // asset id and adds NEW and INDS segments.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "VALIDCLICKS", ticketId, assetsId, daily);
        }

        /**
         * 新有效点击
         */
        public static KeyGenerator getNewTicketDailyCreativeValidClick(final String ticketId) {
            return getNewTicketDailyCreativeValidClick(ticketId, DateHelper.getDate());
        }

        public static KeyGenerator getNewTicketDailyCreativeValidClick(final String ticketId, final String date) {
            // The ticket id precedes the date; the one-argument form fixes the date at creation.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "NEW", "INDS", "VALIDCLICKS", ticketId, date);
        }

        /**
         * 泛标签用户定向系列-有效点击
         */
        @Deprecated
        public static KeyGenerator getPanGuTicketDailyCreativeValidClick(final String ticketId, final String assetsId) {
            return getPanGuTicketDailyCreativeValidClick(ticketId, assetsId, DateHelper.getDate());
        }

        @Deprecated
        public static KeyGenerator getPanGuTicketDailyCreativeValidClick(final String ticketId, final String assetsId, final String daily) {
            // Deprecated PANGU key, with VALIDCLICKS before PANGU and the ticket id, asset id and
            // date after it.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "VALIDCLICKS", "PANGU", ticketId, assetsId, daily);
        }

        /**
         * 新的泛标签，用户定向系列有效点击，附加上“NEW”
         */
        public static KeyGenerator getNewPanGuTicketDailyCreativeValidClick(final String ticketId) {
            return getNewPanGuTicketDailyCreativeValidClick(ticketId, DateHelper.getDate());
        }

        public static KeyGenerator getNewPanGuTicketDailyCreativeValidClick(final String ticketId, final String date) {
            // Compared with the deprecated PANGU key, this adds NEW after DAILY and drops the
            // asset id, so old and new counters stay apart.
            return () -> KeyBuilder.build("AD", "COUNTER", "ASSETS", "DAILY", "NEW", "VALIDCLICKS", "PANGU", ticketId, date);
        }

        /**
         * 测试媒体曝光
         */
        public static KeyGenerator getPositionIdTestViews(final String positionid) {
            // Test-position views and clicks are per-position keys with no date, differing only in
            // VIEWS or CLICK.
            return () -> KeyBuilder.build("AD", "COUNTER", "POSITIONID_TEST", "VIEWS", positionid);
        }

        /**
         * 测试媒体点击
         */
        public static KeyGenerator getPositionIdTestClick(final String positionid) {
            return () -> KeyBuilder.build("AD", "COUNTER", "POSITIONID_TEST", "CLICK", positionid);
        }

        /**
         * ADX频道进量计数
         */
        public static KeyGenerator getAdxSectionClick(final String hour, final String section) {
            // The hour is a caller-supplied String placed before the section. Writers and readers
            // must format it the same way to reach one counter.
            return () -> KeyBuilder.build("AD", "COUNTER", "ADX_SECTION", "CLICK", hour, section);
        }

        public static KeyGenerator getAdxSectionShow(final String hour, final String section) {
            return () -> KeyBuilder.build("AD", "COUNTER", "ADX_SECTION", "SHOW", hour, section);
        }

        /**
         * 广告位小时预算
         */
        public static KeyGenerator getPositionHourBudget(final String hour) {
            // The key holds only the hour text; there is no date or position segment.
            return () -> KeyBuilder.build("AD", "COUNTER", "POSITION_HOUR_BUDGET", hour);
        }
    }

    /**
     * 权重值（缓存结构）
     */
    public static class Weight {
        /**
         * 最终权重值信息
         */
        @Deprecated
        public static KeyGenerator getWeight(final BigInteger ticketId, final String positionId) {
            // Only ticketId enters the key; positionId is accepted but has no effect on the
            // result.
            return () -> {
                return KeyBuilder.build("AD", "WEIGHT", "TICKET", ticketId);
            };
        }

        public static KeyGenerator getWeight(final String positionId) {
            // Builds the same AD, WEIGHT, TICKET opening as the deprecated overload, with the
            // position id in the slot where that overload puts the ticket id.
            return () -> {
                return KeyBuilder.build("AD", "WEIGHT", "TICKET", positionId);
            };
        }
    }

    /**
     * 场景
     */
    public static class Scene {

        /**
         * Private constructor; the holder only groups scene key factories.
         */
        private Scene() {

        }

        /**
         * 场景点击信息
         */
        public static KeyGenerator getScene(final int scene) {
            // The int scene is boxed into the key. getSceneViews puts the scene under COUNTER with
            // the uid after it, so per-user scene counts are separate from this entry.
            return () -> {
                return KeyBuilder.build("AD", "TICKET", "SCENE", scene);
            };
        }

        public static KeyGenerator getSceneViews(final int scene, final String uid) {
            return () -> {
                return KeyBuilder.build("AD", "COUNTER", "SCENE", scene, uid);
            };
        }
    }

    /**
     * OCPC
     */
    public static class Ocpc {
        /**
         * Consume and click counters differ only in the third segment, with the BigInteger ticket
         * id last.
         */
        public static KeyGenerator getConsume(final BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "OCPC", "CONSUME", ticketId);
            };
        }

        public static KeyGenerator getClick(final BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "OCPC", "CLICK", ticketId);
            };
        }

        @Deprecated
        public static KeyGenerator getValidClick(final BigInteger ticketId) {
            return () -> {
                return KeyBuilder.build("AD", "OCPC", "VALIDCLICK", ticketId);
            };
        }

        /**
         * Extends the deprecated one-argument valid-click key with a position segment, so
         * per-position counts sit under the per-ticket opening.
         */
        public static KeyGenerator getValidClick(final BigInteger ticketId, final String position) {
            return () -> {
                return KeyBuilder.build("AD", "OCPC", "VALIDCLICK", ticketId, position);
            };
        }

        /**
         * Keyed by position only, with no ticket id, unlike the counters above.
         */
        public static KeyGenerator getClosed(final String position) {
            return () -> {
                return KeyBuilder.build("AD", "OCPC", "CLOSED", position);
            };
        }

        public static KeyGenerator getFloor() {
            return () -> {
                return KeyBuilder.build("AD", "OCPC", "FLOOR");
            };
        }

        /**
         * OCPC竞价的锁使用
         */
        public static KeyGenerator getOfferSheetLock(final String position, final BigInteger ticketId) {
            // The lock and the offer sheet take the same position and ticket pair in the same
            // order. Each sheet therefore has a matching lock key that differs only in the third
            // segment.
            return () -> KeyBuilder.build("AD", "OCPC", "OFFER_SHEET_LOCK", position, ticketId);
        }

        /**
         * OCPC竞价的报价单
         */
        public static KeyGenerator getOfferSheet(final String position, final BigInteger ticketId) {
            return () -> KeyBuilder.build("AD", "OCPC", "OFFER_SHEET", position, ticketId);
        }

        /**
         * 通过BXMID进行出价的管理
         * 推广应用
         */
        public static KeyGenerator officPriceByBxmId(final String bxmId) {
            // Keyed by the caller's id text under CVR and PRICE, with no ticket or date segment.
            return () -> KeyBuilder.build("AD", "OCPC", "CVR", "PRICE", bxmId);
        }
    }

    /**
     * 临时缓存数据
     */
    public static class Temp {
        private Temp() {

        }

        /**
         * 预算超标设置的时间范围
         */
        public static KeyGenerator getTimelineOutOfBudget(final BigInteger ticketId) {
            // Per-ticket key for the time range set when the budget is exceeded; the BigInteger id
            // is passed as an object.
            return () -> KeyBuilder.build("AD", "TEMP", "TIMELINE", "OUT_OF_BUDGET", ticketId);
        }

        /**
         * 投放的广告组,选择出来的KEY
         */
        public static KeyGenerator getTickets(int os, int app, String regionCode, String position) {
            // os and app are ints boxed into the key in the order os, app, region code, position.
            // Reading the selected tickets back requires rebuilding the key with the same four
            // values.
            return () -> KeyBuilder.build("AD", "TEMP", "TICKET", os, app, regionCode, position);
        }
    }

    public static class Kylin {
        private Kylin() {

        }

        public static KeyGenerator hashDomains(BigInteger ticketId) {
            // String.valueOf gives "null" for a null ticket id, so the key is still built.
            return () -> KeyBuilder.build("AD", "TICKET", "KYLIN", "DOMAIN", String.valueOf(ticketId));
        }

        public static KeyGenerator hashAvailableUrl() {
            return () -> KeyBuilder.build("AD", "TICKET", "KYLIN", "URL");
        }

        public static KeyGenerator hashCheckPlan() {
            return () -> KeyBuilder.build("AD", "TICKET", "KYLIN", "CHECKPLAN");
        }
    }

    /**
     * 广告组
     */
    public static class Ticket {
        /**
         * Field names for per-ticket data: source, show and click. These are constants for callers
         * and do not appear in the key built below.
         */
        public static final String F_SOURCE = "source";
        public static final String F_SHOW = "show";
        public static final String F_CLICK = "click";

        private Ticket() {

        }

        /**
         * The key has just TICKET and the given text, without the AD opening that most keys here
         * carry.
         */
        public static KeyGenerator getTicket(final String ticket) {
            return () -> {
                return KeyBuilder.build("TICKET", ticket);
            };
        }
    }

    public static class Threshold {
        private Threshold() {

        }

        /**
         * Written as a literal String rather than through KeyBuilder, so this key text is fixed
         * here regardless of how KeyBuilder joins segments.
         */
        public static KeyGenerator getLimitPriceConfig() {
            return () -> "AD:TICKET:THRESHOLD:LIMITPRICE_CONFIG";
        }

        public static KeyGenerator getLimitPriceEnabled() {
            return () -> {
                // The date from DateHelper.getDate() is appended to the literal at each build, so
                // a held generator moves to the new date's key. The enabled and remainder keys
                // share this timing.
                return "AD:TICKET:THRESHOLD:LIMITPRICE_ENABLED:" + DateHelper.getDate();
            };
        }

        public static KeyGenerator getLimitPriceRemainder() {
            return () -> {
                return "AD:TICKET:THRESHOLD:LIMITPRICE_REMAINDER:" + DateHelper.getDate();
            };
        }

    }

    /**
     * Reads the imei entry at build time; a missing entry passes null to KeyBuilder.
     */
    public static KeyGenerator getUser(final Map<String, Object> parameters) {
        return () -> {
            return KeyBuilder.build("AD", "USER", parameters.get("imei"));
        };
    }

    /**
     * 查询一天之内过广告组的次数
     */
    public static KeyGenerator getTimes(final Map<String, Object> parameters) {
        // Per-ticket key whose id is read from the ticketid map entry at build time.
        return () -> {
            return KeyBuilder.build("AD", "FILTER", "TIMES", parameters.get("ticketid"));
        };
    }


    /**
     * 分组ID
     */
    public static KeyGenerator getTicketAssets() {
        // Fixed key. getTicketAssetsCoupons, getTicketAssetsAdx and getTicketAssetsInspireVideo
        // each extend it with one more segment.
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "ASSETS");
        };
    }

    /**
     * 优惠卷相关信息
     */
    public static KeyGenerator getCouponsInfo(final Map<String, Object> parameters) {
        // Looks up ticketid in the map at build time, as getTicketAdx and getTicketInspireVideo
        // below also do.
        return () -> KeyBuilder.build("AD", "TICKET", "COUPONSINFO", parameters.get("ticketid"));
    }

    /**
     * 优惠卷ID
     */
    public static KeyGenerator getTicketAssetsCoupons() {
        return () -> KeyBuilder.build("AD", "TICKET", "ASSETS", "COUPONS");
    }

    /**
     * ADX所属广告组
     */
    public static KeyGenerator getTicketAdx(final Map<String, Object> parameters) {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "ADX", parameters.get("ticketid"));
        };
    }

    /**
     * ADX所属广告位ID
     */
    public static KeyGenerator getTicketAssetsAdx() {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "ASSETS", "ADX");
        };
    }

    /**
     * 激励媒体视频广告相关
     */
    public static KeyGenerator getTicketInspireVideo(final Map<String, Object> parameters) {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "INSPIREVIDEO", parameters.get("ticketid"));
        };
    }

    public static KeyGenerator getTicketAssetsInspireVideo() {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "ASSETS", "INSPIREVIDEO");
        };
    }


    /**
     * 卡券落地页是否落地计划
     */
    public static KeyGenerator getTicketLandPlan() {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "LAND", "PLAN");
        };
    }

    /**
     * 读写分场景
     */
    public static KeyGenerator getAvailableTickets() {
        // Plain key without a copy number, so it is a different entry from the sixteen numbered
        // copies built below.
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "AVAILABLE");
        };
    }

    /**
     * 随机获取一个重复值KEY
     */
    public static KeyGenerator randomDuplicateAvailableTickets() {
        // RandomUtils.nextInt(16) picks a copy number from 0 to 15 once, when the generator is
        // made. Every build of that generator then returns the same numbered key, so different
        // copies are reached only through different generators.
        int duplicate = RandomUtils.nextInt(16);
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "AVAILABLE", duplicate);
        };
    }

    /**
     * 所有KEY
     */
    public static List<KeyGenerator> allDuplicateAvailableTickets() {
        // Builds all sixteen numbered keys, 0 through 15, through getAvailableTickets(int), which
        // has the same shape as the random pick. The count 16 here and in
        // randomDuplicateAvailableTickets must match for a write to all copies to cover every
        // possible read.
        List<KeyGenerator> rs = Lists.newArrayListWithCapacity(16);
        for (int i = 0; i < 16; i++) {
            rs.add(getAvailableTickets(i));
        }
        return rs;
    }

    /**
     * The copy number is boxed and appended after AVAILABLE; the random factory and the list
     * factory both reach the same keys through this shape.
     */
    public static KeyGenerator getAvailableTickets(final int duplicate) {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "AVAILABLE", duplicate);
        };
    }

    public static KeyGenerator getAllTickets() {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "ALL");
        };
    }

    /**
     * 广告组投放价格
     */
    public static KeyGenerator getTicketPrice(final Map<String, Object> parameters) {
        // The four per-ticket price and weight keys read ticketid, then positionid, from the map
        // at build time and differ only in their third segment.
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "TICKET_PRICE", parameters.get("ticketid"), parameters.get("positionid"));
        };
    }

    /**
     * 广告组投放价格TF
     */
    public static KeyGenerator getTicketPriceOfTodayFirst(final Map<String, Object> parameters) {
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "TICKET_PRICE_TF", parameters.get("ticketid"), parameters.get("positionid"));
        };
    }

    /**
     * 广告组投放价格FP
     */
    public static KeyGenerator getTicketPriceFloatPercent(final Map<String, Object> parameters) {
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "TICKET_PRICE_FP", parameters.get("ticketid"), parameters.get("positionid"));
        };
    }

    /**
     * 广告组的mif权重
     */
    public static KeyGenerator getTicketMif(final Map<String, Object> parameters) {
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "TICKET_MIF", parameters.get("ticketid"), parameters.get("positionid"));
        };
    }

    /**
     * 计算根据指定日期计算广告组收益列表
     */
    public static KeyGenerator getTicketProfitForCpa(final LocalDate date) {
        // The LocalDate is formatted inside the lambda as eight digits: year, month, day. A null
        // date throws NullPointerException at build time, not at creation.
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "TICKET_PROFIT_FOR_CPA", date.format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        };
    }

    /**
     * 媒体对应的包装招商广告组
     */
    public static KeyGenerator getDirectPositionTicket() {
        // The direct position keys share AD, DIRECT, POSITION. The material CTR key extends the
        // material key with CTR and a position id.
        return () -> {
            return KeyBuilder.build("AD", "DIRECT", "POSITION", "TICKET");
        };
    }

    /**
     * 媒体对应的包装招商素材
     */
    public static KeyGenerator getDirectPositionMaterial() {
        return () -> {
            return KeyBuilder.build("AD", "DIRECT", "POSITION", "MATERIAL");
        };
    }

    /**
     * 广告位素材CTR
     */
    public static KeyGenerator getDirectPositionMaterialCTR(String positionId) {
        return () -> {
            return KeyBuilder.build("AD", "DIRECT", "POSITION", "MATERIAL", "CTR", positionId);
        };
    }

    /**
     * 通过广告组id获取素材 所有
     */
    public static KeyGenerator getDirectTicketMaterial() {
        return () -> {
            return KeyBuilder.build("AD", "DIRECT", "POSITION", "TICKET", "MATERIAL");
        };
    }

    /**
     * bxmid positionid关联
     */
    public static KeyGenerator getDirectTicketIDPosition() {
        return () -> {
            return KeyBuilder.build("AD", "DIRECT", "TICKET", "ID", "POSITION");
        };
    }

    /**
     * 素材曝光
     */
    public static KeyGenerator getDirectMaterialView(String positionId) {
        // Material view and click keys are per position with no date, and differ only in VIEW or
        // CLICK.
        return () -> {
            return KeyBuilder.build("AD", "DIRECT", "TICKET", "MATERIAL", "VIEW", positionId);
        };
    }

    /**
     * 素材点击
     */
    public static KeyGenerator getDirectMaterialClick(String positionId) {
        return () -> KeyBuilder.build("AD", "DIRECT", "TICKET", "MATERIAL", "CLICK", positionId);
    }

    /**
     * 重置流量方案页面
     */
    public static KeyGenerator landingResetPosition() {
        // The reset lists for positions and tickets are two fixed keys that differ only in their
        // last segment.
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "LANDING", "RESET", "POSITIONS");
        };
    }

    public static KeyGenerator landingResetTicket() {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "LANDING", "RESET", "TICKETS");
        };
    }

    /**
     * 有效点击用户
     */
    public static KeyGenerator getValidClickUser(String keyword) {
        return () -> {
            return KeyBuilder.build("AD", "RECORD", "VALIDCLICK", "UID_IP", keyword);
        };
    }

    /**
     * 广告位广告组次数控制
     */
    @Deprecated
    public static KeyGenerator ticketPositionTimesLimitConfigClose(BigInteger ticketId, String configId) {
        // Deprecated. The date comes from LocalDateTimeHelper.getDateStringNow() at each build,
        // followed by the ticket and config ids.
        return () ->
                KeyBuilder.build("AD", "TICKET", "POSITION", "TIMESLIMIT", "CONFIG", LocalDateTimeHelper.getDateStringNow(),
                        ticketId, configId);
    }

    public static KeyGenerator ticketPositionTimesLimitConfigCount(BigInteger ticketId, String configId, String position) {
        // Same key as the deprecated close variant with the position appended, so the per-position
        // counts for one ticket, config and day all begin with that key.
        return () ->
                KeyBuilder.build("AD", "TICKET", "POSITION", "TIMESLIMIT", "CONFIG", LocalDateTimeHelper.getDateStringNow(),
                        ticketId, configId, position);
    }

    /**
     * 当天被屏蔽的广告位
     */
    public static KeyGenerator setTicketClosedPosition(String position) {
        // The date comes last, after the position, and is read at each build. This is the reverse
        // of the date-before-id order used by most closed-ticket keys.
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "CLOSED", "POSITION", position, DateHelper.getDate());
        };
    }


    public static class DIYSite {
        public static KeyGenerator getPageInfo() {
            return () ->
                    KeyBuilder.build("AD", "SITE", "DIY", "PAGE");
        }
    }

    public static KeyGenerator getPddTickets() {
        return () ->
                KeyBuilder.build("AD", "PDD", "TICKETS");
    }

    public static KeyGenerator getPositionCodeKey() {
        return () ->
                KeyBuilder.build("AD", "POSITION", "CODE");
    }

    public static KeyGenerator getKeyGeneratorByPositionDomainiCode() {
        return () ->
                KeyBuilder.build("AD", "POSITION", "DOMAINCODE");
    }

    /**
     * 汉语分词
     */
    public static KeyGenerator getAttributeTag() {
        return () ->
                KeyBuilder.build("AD", "ATTRIBUTE", "TAG");
    }

    /**
     * Uses ADA as its first segment instead of AD, as the TicketFm and Tags families do.
     */
    public static KeyGenerator hashTagParentTags() {
        return () -> {
            return KeyBuilder.build("ADA", "TAGS", "CODE", "PARENTID");
        };
    }


    /**
     * Three per-position weight keys share AD, WEIGHT, POSITION_TICKET; the NEW and HEADTICKET
     * forms add one segment before the position.
     */
    public static KeyGenerator positionTicketWeight(String position) {
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "POSITION_TICKET", position);
        };
    }

    public static KeyGenerator positionTicketWeightNew(String position) {
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "POSITION_TICKET", "NEW", position);
        };
    }

    public static KeyGenerator positionHeadTicketWeightNew(String position) {
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "POSITION_TICKET", "HEADTICKET", position);
        };
    }


    /**
     * 默认广告位权重值
     */
    public static KeyGenerator defaultPositionWeight(String position) {
        // Per-position default weight, under its own segment after WEIGHT.
        return () ->
                KeyBuilder.build("AD", "WEIGHT", "DEFALUTL", "POSITION", position);
    }

    /**
     * Single global ticket weight key with no id.
     */
    public static KeyGenerator ticketWeight() {
        return () -> {
            return KeyBuilder.build("AD", "WEIGHT", "GLOBAL_TICKET");
        };
    }

    public static KeyGenerator activityTicketIdArpu(String activityId) {
        return () -> KeyBuilder.build("AD", "ARPU", "ACTIVITY", "TICKET", activityId);
    }

    public static KeyGenerator rtbHeadTicket() {
        return () -> {
            return KeyBuilder.build("AD", "RTB", "ACTIVITY", "TICKET");
        };
    }

    /**
     * Per-position key; rtbHeadTicket above is a fixed key under ACTIVITY.
     */
    public static KeyGenerator rtbHeadBetaCvr(String positionId) {
        return () -> {
            return KeyBuilder.build("AD", "RTB", "TICKET", "BETA", "CVR", positionId);
        };
    }

    /**
     * 广告组状态更新时间
     */
    public static KeyGenerator hashTicketStatusUpdateTime() {
        return () -> {
            return KeyBuilder.build("AD", "TICKET", "STATUS_UPDATE_TIME");
        };
    }

    public static class Coupon {
        /**
         * The ticket id sits between TICKET and COUPONS, and the Short type comes last; a null
         * type is passed on to KeyBuilder.
         */
        public static KeyGenerator getCouponInfo(BigInteger ticket_id, Short type) {
            return () -> KeyBuilder.build("AD", "TICKET", ticket_id, "COUPONS", "TYPE", type);
        }
    }


    //adx稳定大盘投放
    public static class Adx {
        /**
         * The list key is fixed; getCreativeCtrForDC extends the same four segments with a
         * position id.
         */
        public static KeyGenerator getPositionListForDC() {
            return () -> {
                return KeyBuilder.build("ADX", "POSITION", "MATERIAL", "2H");
            };
        }

        public static KeyGenerator getCreativeCtrForDC(String positionId) {
            return () -> {
                return KeyBuilder.build("ADX", "POSITION", "MATERIAL", "2H", positionId);
            };
        }

        /**
         * These keys open with AD then ADX, while the two keys above open with ADX alone.
         */
        public static KeyGenerator getPositionNormal() {
            return () -> {
                return KeyBuilder.build("AD", "ADX", "POSITION", "CREATIVE", "NORMAL");
            };
        }

        public static KeyGenerator getTicketPack() {
            return () -> {
                return KeyBuilder.build("AD", "ADX", "TICKET_PACK");
            };
        }

        public static KeyGenerator getGeTuiToken() {
            return () -> KeyBuilder.build("AD", "ADX", "GETUI", "CLIP", "TOKEN");
        }

    }


    public static class Position {
        /**
         * Both position keys read the date at each build and put it before the id; the POSITION
         * and GROUP segments keep them apart.
         */
        @Deprecated
        public static KeyGenerator getClosed(String positionId) {
            return () -> {
                return KeyBuilder.build("AD", "CLOSED_TICKET", "POSITION", DateHelper.getDate(), positionId);
            };
        }

        public static KeyGenerator getClosedTicket(String groupId) {
            return () -> {
                return KeyBuilder.build("AD", "CLOSED_TICKET", "GROUP", DateHelper.getDate(), groupId);
            };
        }
    }

    public static class CrowdPack {
        /**
         * The ticket crowd-pack key extends the third-party key with a TICKET segment.
         */
        public static KeyGenerator getThirdCrowdPack() {
            return () -> {
                return KeyBuilder.build("AD", "CROWD_PACK", "THIRD");
            };
        }

        public static KeyGenerator getTicketCrowdPack() {
            return () -> {
                return KeyBuilder.build("AD", "CROWD_PACK", "THIRD", "TICKET");
            };
        }
    }


    public static class TicketFm {
        /**
         * Most TicketFm keys open with ADA; the getSeqCount family opens with a date, and a few
         * keys open with AD, BEST or SORTLIST.
         */
        public static KeyGenerator getSeqLatelyUser(String uid) {
            return () -> {
                return KeyBuilder.build("ADA", "SEQ", "LATELY", "USER", uid);
            };
        }

        /**
         * The key is only the yyyyMMdd text of the date followed by the id, with no prefix
         * segment; the Date is formatted at each build.
         */
        public static KeyGenerator getSeqCount(Date date, long id) {
            return () -> {
                return KeyBuilder.build(DateHelper.convertDateToString(date, "yyyyMMdd"), id);
            };
        }

        /**
         * Date-only key in the same form, so it is the opening of every getSeqCount key for that
         * date.
         */
        public static KeyGenerator getSeqCountNotTicketId(Date date) {
            return () -> {
                return KeyBuilder.build(DateHelper.convertDateToString(date, "yyyyMMdd"));
            };
        }

        /**
         * Gives the same key as the Date overload only when dateStr is the yyyyMMdd text of that
         * day; the string is used without checking.
         */
        public static KeyGenerator getSeqCount(String dateStr, long id) {
            return () -> {
                return KeyBuilder.build(dateStr, id);
            };
        }

        /**
         * 结构　SETS　每天
         * 存每天的VIEW 的UID
         */
        public static KeyGenerator getSpm() {
            // Per-day key whose date is read from DateHelper.getDate() at each build and placed
            // last.
            return () -> {
                return KeyBuilder.build("ADA", "SPM", "USERS", DateHelper.getDate());
            };
        }

        public static KeyGenerator getCurrentUser(String uid) {
            // The date sits between the DATE and USER segments and is read at each build, so one
            // user has one entry per day.
            return () -> {
                return KeyBuilder.build("ADA", "SEQ", "REPEAT", "DATE", DateHelper.getDate(), "USER", uid);
            };
        }

        public static KeyGenerator getCurrentActivity(long activityId) {
            // getCurrentActivity builds getActivityCount's key with BYSPM added at the end; both
            // take a long activity id.
            return () -> {
                return KeyBuilder.build("ADA", "SEQ", "ACTIVITY", activityId, "BYSPM");
            };
        }

        public static KeyGenerator getTicketCountCurrentDay() {
            return () -> {
                // Fixed key ADA, SEQ, which is also the opening of the other ADA SEQ keys here.
                return KeyBuilder.build("ADA", "SEQ");
            };
        }

        public static KeyGenerator getTicketCountRepeat(long ticketId) {
            return () -> {
                return KeyBuilder.build("ADA", "REPEAT", "ACTIVITY", ticketId);
            };
        }

        public static KeyGenerator getActivityCount(long activityId) {
            return () -> {
                return KeyBuilder.build("ADA", "SEQ", "ACTIVITY", activityId);
            };
        }

        /**
         * 重复曝光记录
         */
        @Deprecated
        public static KeyGenerator getPrevTicketInfo() {
            // Deprecated day-wide key; getPrevTicketInfoByUid extends it with a uid, and both read
            // the date at each build.
            return () -> KeyBuilder.build("ADA", "RECORD", "USERS", "DATE", DateHelper.getDate());
        }

        public static KeyGenerator getPrevTicketInfoByUid(String uid) {
            return () -> KeyBuilder.build("ADA", "RECORD", "USERS", "DATE", DateHelper.getDate(), uid);
        }


        /**
         * 记录人前次曝光的活动
         *
         * @return HASH {10001:1,10002:2}
         */
        public static KeyGenerator getLaterUser(String uid) {
            // Per-user key without a date; getSeqLatelyUser uses SEQ rather than RECORD for the
            // same uid.
            return () -> KeyBuilder.build("ADA", "RECORD", "LATELY", "USER", uid);
        }

        /**
         * @return KEY JSON{10001:1,10002:2}
         */
        public static KeyGenerator getPrevShowDate() {
            // Fixed key. getPrevActivityShowDate extends it with ACTIVITY and an id, as
            // getPrevCost does for the COST family below.
            return () -> KeyBuilder.build("ADA", "RECORD", "LATELY");
        }

        /**
         * @return KEY JSON
         */
        public static KeyGenerator getPrevActivityShowDate(long activityId) {
            return () -> KeyBuilder.build("ADA", "RECORD", "LATELY", "ACTIVITY", activityId);
        }

        /**
         * @return KEY JSON { '上次展示日期':yyyy-mm-dd, '下次定价': 11.3333}
         */
        public static KeyGenerator getPrevCost() {
            return () -> KeyBuilder.build("ADA", "COST", "LATELY");
        }

        /**
         * @return KEY JSON{"上次展示日期" : uyyyyMMdd, "下次定价" : 10.001}
         */
        public static KeyGenerator getPrevCost(long activityId) {
            return () -> KeyBuilder.build("ADA", "COST", "LATELY", "ACTIVITY", activityId);
        }


        public static KeyGenerator getUserEveryTicketCount(String uid) {
            // The date comes before the uid under UDAILY_VIEW and is read at each build.
            return () -> KeyBuilder.build("ADA", "RECORD", "UDAILY_VIEW", DateHelper.getDate(), uid);
        }

        /**
         * 获取ES平台日志
         */
        public static KeyGenerator getFmLogByBxmId(String bxmId) {
            return () -> KeyBuilder.build("ADA", "TICKET", "FM", bxmId);
        }

        /**
         * 获取订单最终关联的广告组ID
         */
        public static KeyGenerator getFmLogFinalTicketId() {
            // These two keys have no AD or ADA opening: one is BEST, TICKET and the other is
            // SORTLIST alone.
            return () -> KeyBuilder.build("BEST", "TICKET");
        }

        /**
         * 获取广告组列表
         */
        public static KeyGenerator getFmLogTicketList() {
            return () -> KeyBuilder.build("SORTLIST");
        }

        /**
         * 用户行为轨迹
         */
        public static KeyGenerator getUserBehaviorTrace(String uid) {
            // Behaviour-trace keys per uid; the CVR and CVR0 forms add one segment before the uid.
            return () -> KeyBuilder.build("AD", "USER", "BEHAVIOR", "TRACE", uid);
        }

        public static KeyGenerator getCVRUserBehaviorTrace(String uid) {
            return () -> KeyBuilder.build("AD", "USER", "BEHAVIOR", "TRACE", "CVR", uid);
        }

        public static KeyGenerator getCVR0UserBehaviorTrace(String uid) {
            return () -> KeyBuilder.build("AD", "USER", "BEHAVIOR", "TRACE", "CVR0", uid);
        }

        /**
         * 用户安装包列表
         */
        public static KeyGenerator getAppList(String uid) {
            return () -> KeyBuilder.build("AD", "USER", "APPLIST", uid);
        }

        /**
         * Asset-id variants of the COST, RECORD and SEQ keys. getSeqAssetIdCount puts ASSETID
         * between the date and the id, so it differs from getSeqCount for the same date and
         * number.
         */
        public static KeyGenerator getPrevAssetIdCost(long assetId) {
            return () -> KeyBuilder.build("ADA", "COST", "LATELY", "ASSETID", assetId);
        }

        public static KeyGenerator getRecordAssetId() {
            return () -> KeyBuilder.build("ADA", "RECORD", "LATELY", "ASSETID");
        }

        public static KeyGenerator getSeqAssetIdViewCount(long assetId) {
            return () -> KeyBuilder.build("ADA", "SEQ", "ASSETID", assetId);
        }

        public static KeyGenerator getSeqAssetIdCount(Date date, long assetId) {
            return () -> KeyBuilder.build(DateHelper.convertDateToString(date, "yyyyMMdd"), "ASSETID", assetId);
        }
    }

    /**
     * 标签库流量
     */
    public static class Tags {
        public static KeyGenerator getTags() {
            return () -> {
                return KeyBuilder.build("ADA", "TAGS");
            };
        }
    }

    /**
     * 活动使用的key
     */
    public static class Activity {
        /**
         * The Long activity id is passed as an object, so a null id reaches KeyBuilder.
         */
        public static KeyGenerator getActBasicMsg(Long activityId) {
            return () -> {
                return KeyBuilder.build("AD", "ACTIVITY", "BASIC", "MSG", activityId);
            };
        }
    }

    /**
     * 接口相关key
     */
    public static class API {
        /**
         * The API keys open with API rather than AD.
         */
        public static KeyGenerator getAllAssetIds() {
            return () -> {
                return KeyBuilder.build("API", "THIRD", "ASSETSID");
            };
        }

        public static KeyGenerator getRequestFail() {
            return () -> {
                return KeyBuilder.build("API", "DOT", "REQUEST", "FAIL");
            };
        }

        /**
         * Per-request key; getRequestFail uses the same opening with FAIL in place of a request
         * id.
         */
        public static KeyGenerator getRequestInfo(String req_id) {
            return () -> {
                return KeyBuilder.build("API", "DOT", "REQUEST", req_id);
            };
        }

        /**
         * 外部DSP投放渠道的权重分配以及ECPM
         */
        public static KeyGenerator getOuterDspWeight() {
            return () -> KeyBuilder.build("API", "SSP", "POSITION");
        }

        public static KeyGenerator getOuterDspInfo() {
            return () -> KeyBuilder.build("API", "SSP", "DSP");
        }

        /**
         * 淘宝的点击数据
         */
        public static KeyGenerator taobaoClick(String bxmId) {
            return () -> {
                return KeyBuilder.build("API", "TAOBAO", "CLICK", bxmId);
            };
        }

        public static KeyGenerator ydPositionIdAndBxmTickassetsIdetId() {
            return () -> {
                return KeyBuilder.build("YD", "AND", "BXM", "TICKETID");
            };
        }
    }

    /**
     * 广告监测和消耗匹配 KEY
     */
    public static class TIMENODE {
        /**
         * The date text is supplied by the caller; the click and consume keys for one date differ
         * only in the fourth segment.
         */
        public static KeyGenerator currentTimeNodeClick(String date) {
            return () -> KeyBuilder.build("AD", "TICKET", "CURRENTTIME", "CLICK", date);
        }

        public static KeyGenerator currentTimeNodeConsume(String date) {
            return () -> KeyBuilder.build("AD", "TICKET", "CURRENTTIME", "CONSUME", date);
        }
    }

    /**
     * 第三方服务--OSS相关
     */
    public static class OssFile {
        /**
         * 有道链接获取
         */
        public static KeyGenerator youdaoEndUrl() {
            return () -> KeyBuilder.build("AD", "oss", "file", "youdao");
        }
    }


    /**
     * 弹窗信息
     */
    public static class Popup {
        public static KeyGenerator getInfo() {
            return () -> KeyBuilder.build("AD", "POPUP", "INFO");
        }
    }

    /**
     * 权益
     */
    public static KeyGenerator getTicketRights() {
        return () -> KeyBuilder.build("AD", "RIGHTS");
    }

    /**
     * Opens with AD, NEW, POSITION, unlike the Media position keys.
     */
    public static KeyGenerator getPositionWhiteTicketGroup(final String positionId) {
        return () -> {
            return KeyBuilder.build("AD", "NEW", "POSITION", positionId);
        };
    }


    public static KeyGenerator getDownloadLandingPage() {
        return () -> {
            return KeyBuilder.build("AD", "DOWNLOADLANDINGPAGE");
        };
    }


    /**
     * 活动组DNA黑名单
     */
    public static KeyGenerator getActivityTicketBlack(final String positionId) {
        // Per-position key under ACTIVITY, POSITION, FILTER, TICKET.
        return () -> {
            return KeyBuilder.build("AD", "ACTIVITY", "POSITION", "FILTER", "TICKET", positionId);
        };
    }

    public static class CashAward{

       /**
        * Daily key with the caller's date text as the last segment.
        */
       public static  KeyGenerator getDailyUserCashAmount(String date){
            return ()->KeyBuilder.build("AD", "ACTIVITY", "AWARD","CASH", date);
       }
   }

    /**
     * 有效点击扣费比例
     */
    public static class OCPA{
        /**
         * Keyed by the caller's id under VALID and COST, with no date.
         */
        public static KeyGenerator validCostByBxmId(String bxmId){
            return ()-> KeyBuilder.build("AD", "VALID", "COST",bxmId);
        }
    }

    /**
     * 通过bxm_id在当前处理点击数据
     */
    public static KeyGenerator clickDataByBxmId(String bxmId){
        // Per-id click key under COUNTER, CLICK, BXMID, with no date.
        return ()-> KeyBuilder.build("AD", "COUNTER","CLICK", "BXMID", bxmId);

    }

    /**
     * 追价数据缓存
     */
    public static KeyGenerator getChasePriceBalance(String ticketId,String date) {
        // The chase price balance and CPC price keys take the ticket id, then the date, both from
        // the caller; they differ only in the fourth segment.
        return () -> KeyBuilder.build("AD", "TICKET", "CHASEPRICE", "BALANCE", "TICKET",ticketId,date);
    }

    public static KeyGenerator getChasePriceCpcPrice(String ticketId,String date) {
        return () -> KeyBuilder.build("AD", "TICKET", "CHASEPRICE", "CPCPRICE", "TICKET",ticketId,date);
    }

    /**
     * 追价的广告位
     */
    public static KeyGenerator getChasePricePosition(String ticketId,String date) {
        // Like the two chase price keys above, but without the extra TICKET segment before the
        // ticket id.
        return () -> KeyBuilder.build("AD", "TICKET", "CHASEPRICE", "POSITION",ticketId,date);
    }

    /**
     * 包装招商应用
     */
    public static KeyGenerator getDirectPositionBxmId(String bxmId) {
        return () -> KeyBuilder.build("AD", "TICKET", "DIRECT", "BXMID", bxmId);
    }

    public static KeyGenerator getPositionHourPrice(String ticketId){
        return ()-> KeyBuilder.build("AD", "TICKET", "POSITION","HOUR","PRICE",ticketId);
    }

    public static KeyGenerator appkeyOCPRConfig(){
        return ()-> KeyBuilder.build("ALLOW", "OCPR");
    }

    /**
     * 追价数据配置
     */
    public static KeyGenerator getChasePriceConfig(String ticketId,String date) {
        // Config key with ticket id and date, in the same argument order as the balance key.
        return () -> KeyBuilder.build("AD", "TICKET", "CHASEPRICE", "CONFIG",ticketId,date);
    }

    @Deprecated
    public static KeyGenerator getChasePriceBalance(String chaseId) {
        // Deprecated single-id form; its key stops after the chase id, with no TICKET segment or
        // date.
        return () -> KeyBuilder.build("AD", "TICKET", "CHASEPRICE", "BALANCE", chaseId);
    }

    /**
     * 广告组智能投放配置
     */
    public static KeyGenerator getTicketExploreConfig(){
        // The explore config and the all-tickets set share AD, TICKET, EXPLORE, ALL; the ECOLOGY
        // forms below insert ECOLOGY before EXPLORE.
        return ()-> KeyBuilder.build("AD", "TICKET", "EXPLORE", "ALL", "CONFIG");
    }

    /**
     * 全部智能投放组集合BITMAP
     */
    public static KeyGenerator getAllTicketExplore(){
        return ()-> KeyBuilder.build("AD", "TICKET", "EXPLORE", "ALL", "TICKET");
    }

    /**
     * 全部智能竞价组集合BITMAP
     */
    public static KeyGenerator getAllTicketEcologyExplore(){
        return ()-> KeyBuilder.build("AD", "TICKET", "ECOLOGY", "EXPLORE","ALL", "TICKET");
    }

    /**
     * 全部智能竞价配置
     */
    public static KeyGenerator getTicketEcologyExploreConfig(){
        return ()-> KeyBuilder.build("AD", "TICKET", "ECOLOGY", "EXPLORE","ALL", "CONFIG");
    }
    /**
     * 智能竞价配置
     */
    public static KeyGenerator getTicketEcologyExplore(String ticketId){
        // Per-ticket ECOLOGY config key; getTicketExplore builds the same key without the ECOLOGY
        // segment.
        return ()-> KeyBuilder.build("AD", "TICKET", "ECOLOGY", "EXPLORE", "CONFIG",ticketId);
    }

    /**
     * 腰封视频
     */
    public static KeyGenerator tagMiddlePags(){
        return ()-> KeyBuilder.build("AD", "MIDDLE", "TAGS");
    }

    /**
     * 智能投放组配置信息
     */
    public static KeyGenerator getTicketExplore(String ticketId){
        return ()-> KeyBuilder.build("AD", "TICKET", "EXPLORE", "CONFIG", ticketId);
    }

    /**
     * 广告粒度的RTBCPA出价比例管理
     */
    public static KeyGenerator getTicketRTBCPAPrice(String ticketId){
        return ()-> KeyBuilder.build("AD", "TICKET", "RTB", "CPA", "CONFIG",ticketId);
    }

    /**
     * 智能投放组日预算
     */
    public static KeyGenerator ticketExploreBudget(String ticketId){
        // The three explore counters read the yyyyMMdd date at each build and put it before the
        // ticket id.
        return ()-> KeyBuilder.build("AD", "TICKET", "EXPLORE", "BUDGET",  DateHelper.format("yyyyMMdd"),ticketId);
    }

    /**
     * 智能投放组日点击数,无效点击
     */
    public static KeyGenerator ticketExploreClick(String ticketId){
        return ()-> KeyBuilder.build("AD", "TICKET", "EXPLORE", "CLICK", DateHelper.format("yyyyMMdd"), ticketId);
    }

    /**
     * 智能投放组日点击数,有效点击
     */
    public static KeyGenerator ticketExploreValidClick(String ticketId){
        return ()-> KeyBuilder.build("AD", "TICKET", "EXPLORE", "VALID", "CLICK", DateHelper.format("yyyyMMdd"),ticketId);
    }

    /**
     * 根据设备号获取手机号码
     */
    public static KeyGenerator strBxmIdPhone(final String bxmId){
        // Two-segment key whose first segment is lower case with an underscore, unlike the other
        // keys here.
        return () -> KeyBuilder.build("bxmid_phone",bxmId);
    }

    /**
     * 广告组曝光序列
     */
    public static KeyGenerator sequenceTicketView(){
        return () -> KeyBuilder.build("SEQUENCE", "TICKET");
    }

    /**
     * 根据素材id查询素材关联的媒体的id和权重
     */
    public static KeyGenerator assetsMediaDirectWeight(String assetsId) {
        // Per-asset and per-ticket media weight keys; the ticket form adds LP after TICKET.
        return () -> KeyBuilder.build("AD", "ASSETS", "MEDIA", "WEIGHT", assetsId);
    }


    /**
     * 落地页对应的媒体的id和权重
     */
    public static KeyGenerator ticketLpMediaDirectWeight(String ticketId) {
        return () -> KeyBuilder.build("AD", "TICKET", "LP", "MEDIA", "WEIGHT", ticketId);
    }

    /**
     * 限定智能广告组是否超过上限
     */
    public static KeyGenerator ticketRecommendPositionLimitConsume(String ticketId,String configId) {
        // Ticket id, then config id, with no date segment.
        return () -> KeyBuilder.build( "AD","RECOMMEND","BUDGET","TICKET","CONFIG",ticketId,configId);
    }

    /**
     * 通过bxmId 获取广告组信息
     * 在监测未返回时有用
     */
    public static KeyGenerator bxmIdTicketRelate(String bxmId) {
        // Per-id relation key with no date.
        return () -> KeyBuilder.build("AD", "BXMID", "TICKET", "RELATE", bxmId);
    }
}
