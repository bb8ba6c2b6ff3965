/*
 * Serializable switch that pairs a boxed type code with a string value; Lombok supplies accessors.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * 券的用户画像投放开关。
 */
@Data
public class TicketOnoff implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer type;
    private String value;
}
