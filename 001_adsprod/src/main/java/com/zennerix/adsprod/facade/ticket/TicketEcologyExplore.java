/*
 * Lombok data holder for a ticket's traffic-leading settings. It covers status and launch mode, an
 * inclusive date range with a daily time window, and a daily budget plus position budget, cost and
 * consume totals. It also holds a default CPM coefficient, two switches and sequence values.
 */
package com.zennerix.adsprod.facade.ticket;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import lombok.Data;

@Data
public class TicketEcologyExplore {

    private Long id;
    /**
     * 投策id
     */
    private Long ticketId;
    /**
     * 引流状态，1 启动 2 停止
     */
    private Short status;
    /**
     * 引流开启方式, 1 手动启动，2定时开启
     */
    private Short launchType;
    /**
     * 引流开始日期 包含;
     */
    private LocalDate startDate;
    /**
     * 引流结束日期 包含;
     */
    private LocalDate endDate;
    /**
     * 引流每天开启时间
     */
    private LocalTime dayStartTime;
    /**
     * 引流每天结束时间
     */
    private LocalTime dayEndTime;
    /**
     * 投策引流的天预算
     */
    private Long budgetDaily;
    /**
     * 投策引流对广告位的总预算
     */
    private Long ticketPositionBudget;
    /**
     * 投策引流对广告位的总花费
     */
    private Long ticketPositionCost;
    /**
     * 投策引流对广告位的总消耗
     */
    private Long ticketPositionConsume;

    /**
     * tpp配置的默认cpm加价
     */
    private BigDecimal clickPriceCoefficient;

    private Integer globalSwitch;
    private Integer positionSwitch;
    /**
     * 序列号
     */
    private String sequence;
    /**
     * 广告位序列号
     */
    private List<String> sequenceList;

}
