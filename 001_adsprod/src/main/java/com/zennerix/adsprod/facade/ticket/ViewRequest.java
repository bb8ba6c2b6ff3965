/*
 * Serializable view report that carries only the ticket id; Lombok supplies accessors.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 曝光上报。
 */
@Data
public class ViewRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger ticketId;
}
