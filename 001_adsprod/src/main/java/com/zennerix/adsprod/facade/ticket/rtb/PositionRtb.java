/*
 * Holds one ad position's RTB settings as a Lombok @Data bean: position and media ids,
 * target-source shares, head and fallback ticket JSON, the traffic source type and four lists of
 * control rules. Helper methods derive flags from this state. The source-type checks compare
 * sourceType against AllSourceType codes, the conversion checks read conversionControlType, and
 * isControlForAnyType reports whether any control list has entries. Nested classes model the list
 * elements and grouped head tickets.
 */
package com.zennerix.adsprod.facade.ticket.rtb;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import org.apache.commons.collections.CollectionUtils;

@Data
public class PositionRtb implements Serializable {

    private static final long serialVersionUID = -919819840121789217L;
    /**
     * 类型:1-cvr,2-折算
     */
    public static final byte CONVERSION_CONTROL_TYPE_CVR = 1;
    /**
     * Both constants are compared through Objects.equals against the Byte field, so they are boxed
     * before the comparison.
     */
    public static final byte CONVERSION_CONTROL_TYPE_RATE = 2;

    private String positionId;       //广告位ID
    private String token;            //token
    private String customerId;       //媒体ID
    private String sourceId;         //目标流量源ID
    private Byte targetType;         //目|导|直
    private String targetOneRtb;     //RTB-BXM流量源的流量占比
    private String targetTwoRtb;     //定向流量源的流量占比
    private String headTicketJson;   //头部广告
    private String helpTicketJson;   //打底广告
    private Integer sourceType;      //流量源类型,1:快手广告位,2:百度广告位,3:腾讯广点通广告位
    private String activityOne;
    private String activityTwo;
    private List<CvrControl> cvrControls;
    private List<SpeedControl> ticketControls;
    private List<SpeedControl> activityControls;
    /**
     * Uses the same CvrControl element type as cvrControls.
     */
    private List<CvrControl> rateControls;
    /**
     * 转化调控类型。
     * <p>
     * 值为CONVERSION_CONTROL_TYPE_CVR或null时按cvr调控，值为CONVERSION_CONTROL_TYPE_RATE时按折算调控。
     */
    private Byte conversionControlType;
    /**
     * 是否使用这个调控的标志
     * 0：不使用
     * 1：使用
     */
    private Byte isUse = 0;
    /**
     * 广告位分组头部广告列表
     */
    private List<PositionRtbHeadTicketGroup> newHeadList;

    /**
     * 快手流量源
     */
    public boolean isKuaishou() {
        // Unboxes sourceType, so a null sourceType throws NullPointerException here; isBaidu and
        // isGuangDianTong behave the same way.
        return this.getSourceType().intValue() == AllSourceType.KUAISHOU;
    }

    /**
     * 百度流量源
     */
    public boolean isBaidu() {
        return this.getSourceType().intValue() == AllSourceType.BAIDU;
    }

    /**
     * 广点通流量源
     */
    public boolean isGuangDianTong() {
        return this.getSourceType().intValue() == AllSourceType.GUANGDIANTONG;
    }

    /**
     * Any value other than null, 1 or 2 makes both this method and isDeductionControl return
     * false. For example, null gives true here and false there, and 2 gives false here and true
     * there.
     */
    public boolean isCvrControl() {
        if (Objects.isNull(conversionControlType)) {
            /*
             * 默认是cvr控制
             */
            return true;
        }
        return Objects.equals(conversionControlType, CONVERSION_CONTROL_TYPE_CVR);
    }

    public boolean isDeductionControl() {
        return Objects.equals(conversionControlType, CONVERSION_CONTROL_TYPE_RATE);
    }

    public boolean isControlForAnyType() {
        // CollectionUtils.isNotEmpty treats a null list as empty, so an object with all four lists
        // unset returns false.
        return CollectionUtils.isNotEmpty(getCvrControls()) || CollectionUtils.isNotEmpty(getRateControls()) ||
                CollectionUtils.isNotEmpty(getTicketControls()) || CollectionUtils.isNotEmpty(getActivityControls());
    }

    /**
     * 流量源类型的常量枚举类
     */
    public interface AllSourceType {
        /**
         * Only KUAISHOU, BAIDU and GUANGDIANTONG have helper checks in this class; the other codes
         * can only be matched by comparing sourceType directly.
         */
        int KUAISHOU = 1;
        int BAIDU = 2;
        int GUANGDIANTONG = 3;
        int JULIANGYINQING = 4;
        int IQIYI = 5;
        int WANGYIYOUDAO = 6;
        int UC = 7;
        int XIMALAYA = 8;
        int JIGUANG = 9;
        int ZFB = 10;
        int QTT = 11;
        int JIGUANGADX = 12;
        int XIAOMI = 13;
        int VIVO = 14;
        int MEITUAN = 15;
        int WIFI = 16;
        int WEIBO = 17;
        int BIGO = 18;
        int OPPO = 19;
        int SIGMOB = 20;
        int DOMOB = 21;
        int MINTEGRAL = 22;
        int ADBEE = 23;
        int BiliBili = 24;
        int Ruishi = 25;
        int SouHu = 26;
        int YiXiao = 27;
    }

    @Data
    public static class CvrControl implements Serializable {
        private Long id;               //id
        private String adGroupId;      //头条广告组ID
        private double cvr;            //cvr的值
        private double deepCvr;        //deep cvr 值
        private String startTime;      //开始时间
        private String endTime;        //结束时间
        private boolean enable;        //是否启用
    }

    @Data
    public static class TargetBXM implements Serializable {
        private Integer targetOneBxm;
        private Integer targetTwoBxm;
        private String ticketIds;      //广告ID列表
        private Integer flow;          //流量占比
    }

    @Data
    public static class SpeedControl implements Serializable {
        private Long id;               //id
        private String adGroupId;      //头条广告组ID
        private String adTicketId;     //头条广告ID
        private String convType;       //转化目标
        private Integer count;         //限流值
        private String date;           //计算日期
        private String startTime;      //开始时间
        private String endTime;        //结束时间
        private boolean enable;        //是否启用
    }

    /**
     * Declared without static, so an instance can only be created through an enclosing
     * PositionRtb, for example outer.new PositionRtbHeadTicketGroup().
     */
    @Data
    public class PositionRtbHeadTicketGroup implements Serializable {
        private Long id;
        private Short isAlgo = 0;
        /**
         * A new group starts with flow 100 and isAlgo 0 until these are set.
         */
        private Integer flow = 100;
        private String positionId;
        private String headTicketJson;
        List<TargetBXM> headTicketList;

        public Boolean getAlgo() {
            // Unboxes the Short and compares it with 1. The default 0 gives false, and a null
            // isAlgo throws NullPointerException.
            return this.isAlgo == 1;
        }
    }
}
