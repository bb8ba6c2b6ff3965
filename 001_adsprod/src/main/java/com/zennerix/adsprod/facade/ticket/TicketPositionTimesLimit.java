/*
 * Holds one ad position's prices inside an hourly limit config as a Serializable Lombok bean with
 * accessors, a builder and both constructors; configId links each row to its parent config.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 广告计划时段限制关系表配置
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TicketPositionTimesLimit implements Serializable {

    /**
     * Fixed so that serialized copies stay readable; changing it breaks deserialization of bytes
     * written with the old value.
     */
    private static final long serialVersionUID = -912820683566220672L;

    private Long id;
    /**
     * 广告位
     */
    private String position;

    /**
     * CPC价格
     */
    private Long cpcPrice;

    /**
     * Mock A价格
     */
    private Long cpaPrice;

    /**
     * Real A价格
     */
    private Long deepCpaPrice;

    /**
     * 控制价格
     */
    private Long limitPrice;

    private Short oneClickRecovery;

    /**
     * 关联ticket_position_times_limit_config.id
     */
    private Long configId;

    private Long recommendCpcPrice;
    
    private Long recommendBudget;

}
