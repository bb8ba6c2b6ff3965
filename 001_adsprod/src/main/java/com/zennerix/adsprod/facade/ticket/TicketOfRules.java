package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.List;

import com.zennerix.adsprod.facade.rules.Rule;
import lombok.Data;

/**
 * 广告券及其定向规则; the form in which a ticket is pushed in.
 */
@Data
public class TicketOfRules extends Ticket implements Serializable {

    private static final long serialVersionUID = 1L;

    private Rule region;
    private Rule position;
    private Rule timeline;
    private Rule times;
    private List<TicketPrice> prices;
    private List<TicketWeightMif> mifs;

    /**
     * Only a ticket with status 1 (投放) is available.
     */
    public boolean isAvailableForStatus() {
        return getStatus() != null && getStatus().byteValue() == 1;
    }
}
