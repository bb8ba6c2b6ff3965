package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import com.zennerix.adsprod.facade.tag.Tag;
import lombok.Data;

/**
 * 带权重的券。Sorted by weight, highest first; between equal weights the one the user has seen less often today comes first.
 */
@Data
public class TicketWithWeight implements Serializable, Comparable<TicketWithWeight> {

    private static final long serialVersionUID = 1L;

    private BigInteger ticketId;
    private BigDecimal weight;
    /** 用户当天的曝光数 */
    private long count;
    private String domainCode;
    private List<Tag> tags;

    public TicketWithWeight() {
    }

    public TicketWithWeight(BigDecimal weight) {
        this.weight = weight;
    }

    @Override
    public int compareTo(TicketWithWeight o) {
        int c = o.weight.compareTo(weight);
        return c != 0 ? c : Long.compare(count, o.count);
    }
}
