/*
 * Serializable exploration push message for one ticket, with budget, ratio sequence, thresholds
 * and position ids; Lombok @Data generates accessors.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TicketExplorePush implements Serializable {

    private static final long serialVersionUID = 91326088480991005L;

    private Long ticketId;

    /**
     * 每日预算 默认20w红包
     */
    private Long budgetDaily = 200000L;

    /**
     * 投放比例
     */
    private String sequence;

    /**
     * 点击建议值 默认200
     */
    private Integer clickThreshold = 200;

    /**
     * 费用建议值
     */
    private Long costThreshold;

    /**
     * 消耗建议值
     */
    private Long consumeThreshold;

    // 广告位ids
    private String positionId;

    // 控制比例
    private List<String> sequenceList;

}
