/*
 * Serializable weight factor for one position id, held as a boxed Double that may be null.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * 券在广告位上的权重系数(百分比)。
 */
@Data
public class TicketWeightMif implements Serializable {

    private static final long serialVersionUID = 1L;

    private String positionId;
    private Double mif;
}
