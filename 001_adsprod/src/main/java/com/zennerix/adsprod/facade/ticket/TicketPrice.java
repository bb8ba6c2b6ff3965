/*
 * Serializable price change for one position id, keeping the before and after prices as boxed
 * Integers.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * 券在广告位上的调价(分)。
 */
@Data
public class TicketPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String positionId;
    private Integer beforePrice;
    private Integer afterPrice;
}
