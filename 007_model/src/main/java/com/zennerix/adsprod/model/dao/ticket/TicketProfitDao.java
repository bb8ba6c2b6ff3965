package com.zennerix.adsprod.model.dao.ticket;

import java.io.Serializable;

/**
 * 券收益; only the mapper signatures use it.
 */
public class TicketProfitDao implements Serializable {

    private static final long serialVersionUID = 1L;

}
