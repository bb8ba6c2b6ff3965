package com.zennerix.adsprod.facade.ticket.adx;

import java.io.Serializable;

/**
 * 创意点击率; only TicketPositionCtr holds it.
 */
public class TicketCreativeCtr implements Serializable {

    private static final long serialVersionUID = 1L;

}
