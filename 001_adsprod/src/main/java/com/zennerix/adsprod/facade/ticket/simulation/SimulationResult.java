package com.zennerix.adsprod.facade.ticket.simulation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketWithWeight;
import lombok.Data;

/**
 * 定向模拟结果: the sorted normal tickets, or the standby served when none is left, plus what each filter removed.
 */
@Data
public class SimulationResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<Object, List<String>> filterMessage;
    private List<TicketWithWeight> normals;
    private TicketCache standby;

    public SimulationResult normal(List<TicketWithWeight> normals) {
        this.normals = normals;
        return this;
    }

    public SimulationResult standby(TicketCache standby) {
        this.standby = standby;
        return this;
    }
}
