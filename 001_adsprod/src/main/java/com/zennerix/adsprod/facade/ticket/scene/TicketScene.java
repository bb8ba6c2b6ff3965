/*
 * Serializable pairing of a ticket id with its boxed sequence number within a scene.
 */
package com.zennerix.adsprod.facade.ticket.scene;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 场景中的券及其顺序。
 */
@Data
public class TicketScene implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger ticketid;
    private Integer sequence;
}
