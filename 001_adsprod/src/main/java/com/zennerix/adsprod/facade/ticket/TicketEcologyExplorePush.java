/*
 * Carries the daily budget, click, cost and consumption thresholds, position ids and ratio list
 * for an ecology exploration push; Lombok @Data generates accessors, and the budget and click
 * threshold start at 200000 and 200.
 */
package com.zennerix.adsprod.facade.ticket;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class TicketEcologyExplorePush {

    /**
     * 每日预算 默认20w红包
     */
    private Long budgetDaily = 200000L;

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

    private BigDecimal clickPriceCoefficient;

    /**
     * Replaces the Lombok getter: a null coefficient reads as a new BigDecimal of 1.0, while the
     * field itself stays null.
     */
    public BigDecimal getClickPriceCoefficient()
    {
        if (clickPriceCoefficient == null){
            return new BigDecimal("1.0");
        }
        return clickPriceCoefficient;
    }
}
