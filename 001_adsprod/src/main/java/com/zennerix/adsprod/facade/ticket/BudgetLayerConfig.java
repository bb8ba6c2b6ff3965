/*
 * Serializable Lombok @Data bean holding one budget layering record tied to a ticketId, with day
 * and time windows, new and old position budgets, test settings and break values; Lombok generates
 * accessors, equals, hashCode and toString.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class BudgetLayerConfig implements Serializable {

    private Integer id;

    private LocalDateTime createTime;

    private LocalDateTime modifyTime;

    private Integer ticketId;

    /**
     * Days and times are plain strings, so any format or order check happens outside this class.
     */
    private String beginDay;

    private String endDay;

    private Integer timeType;

    private String beginTime;

    private String endTime;

    private Long newPosBudget;

    private Long oldPosBudget;

    private Integer testTime;

    private String testPos;

    private LocalDateTime  testEndTime;

    private Long breakConsume;

    private Double breakRatio;

}
