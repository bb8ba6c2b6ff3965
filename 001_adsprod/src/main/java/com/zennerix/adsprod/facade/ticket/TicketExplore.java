/*
 * Holds one ticket's exploration launch settings, meaning status, switches, date and daily time
 * window, launch type, budget and thresholds. Lombok @Data supplies accessors, and the extra
 * Boolean methods turn the coded numeric fields into yes/no checks.
 */
package com.zennerix.adsprod.facade.ticket;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import lombok.Data;

@Data
public class TicketExplore {

    private Long ticketId;

    /**
     * 投放状态
     */
    private Short status = 0;

    /**
     * 全局投放开关
     */
    private Integer globalSwitch;

    /**
     * 广告位投放开关
     */
    private Integer positionSwitch;

    /**
     * 全局开始日期
     */
    private LocalDate startDate;

    /**
     * 全局结束日期
     */
    private LocalDate endDate;

    /**
     * 每日开始时间
     */
    private LocalTime dayStartTime;

    /**
     * 每日结束时间
     */
    private LocalTime dayEndTime;

    /**
     * 推广方式
     */
    private Short launchType;

    /**
     * 每日预算
     */
    private Long budgetDaily = 2000000L;

    /**
     * 投放比例
     */
    private String sequence;
    // 点击建议值
    private Integer clickThreshold = 200;

    private List<String> sequenceList;

    /**
     * 激进开关，1 为开启
     */
    private Integer radical = 0;

    /**
     * 广告位预算
     */
    private Long ticketPositionBudget;


    /**
     * 广告位费用
     */
    private Long ticketPositionCost;


    /**
     * 广告位消耗
     */
    private Long ticketPositionConsume;


    /**
     * True only when radical is exactly 1; null or the default 0 gives false. The Integer is
     * unboxed, so this compares values.
     */
    public Boolean isRedical()
    {
        return radical != null && radical == 1;
    }


    public Boolean isOpen()
    {
        // Status 0 counts as open, and status starts at 0, so a new object reports open until
        // status is set otherwise.
        return status != null && status == 0;
    }

    public Boolean isGlobalEnable()
    {
        // Both switch checks need the value 1; a null switch is treated as disabled, not as an
        // error.
        return globalSwitch != null && globalSwitch == 1;
    }

    public Boolean isPositionEnable()
    {
        return positionSwitch != null && positionSwitch == 1;
    }

    /**
     * Launch type 2 is the only value that returns true; null returns false.
     */
    public Boolean isAppoint()
    {
        return launchType != null && launchType == 2;
    }
}
