/*
 * Groups a named hour window from startHour to endHour with the per-position price rows that point
 * back to it through configId; Lombok generates accessors, builder and constructors, and the int
 * hours default to 0 when left unset.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 广告计划时段限制配置
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class TicketPositionTimesLimitConfig implements Serializable {

    private static final long serialVersionUID = 2295350152450671383L;
    private Long id;

    private String configName;
    /**
     * 开始小时
     */
    private int startHour;
    /**
     * 结束小时
     */
    private int endHour;
    /**
     * 列表
     */
    private List<TicketPositionTimesLimit> ticketPositionTimesLimitList;
}
