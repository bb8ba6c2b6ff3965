package com.zennerix.adsprod.service.ticket.weight;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketWithWeight;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * Orders tickets by their weight at a position and picks one to serve.
 */
public interface TicketWeightService {

    /**
     * 对tickets按权重排序
     *
     * @param tickets    待排序的ticket
     * @param uid
     * @param last
     * @param position   位置标识
     * @return
     */
    List<TicketWithWeight> sort(List<TicketCache> tickets, String uid, Ticket last, String position);

    /**
     * 获得一个最好的ticket
     *
     * @param tickets
     * @param uid
     * @param last
     * @param position
     * @return
     */
    TicketCache getBest(List<TicketCache> tickets, String uid, Ticket last, String position);

    /**
     * Entries in definedWeight take precedence over stored weights for the same ticket id. A null
     * or empty map falls back to the stored weights.
     */
    TicketCache getBest(List<TicketCache> tickets, String uid, Ticket last, String position, Map<BigInteger, BigDecimal> definedWeight);

    /**
     * 设置权重
     *
     * @param position
     * @param weight
     */
    void setWeight(String position, BigInteger ticketId, BigDecimal weight);

    /**
     * 获得ticket id 在指定位置的权重
     *
     * @param position
     * @param ticketId
     * @return 如果没有，返回null
     */
    BigDecimal getWeight(String position, BigInteger ticketId);

}
