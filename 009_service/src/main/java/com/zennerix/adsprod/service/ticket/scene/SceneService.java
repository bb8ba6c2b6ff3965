package com.zennerix.adsprod.service.ticket.scene;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketCouponRequest;
import com.zennerix.adsprod.facade.ticket.TicketRequest;

import java.util.List;

/**
 * Each implementation is registered in SceneServiceFactory under its getSceneType value. A second
 * bean reporting the same value replaces the first.
 */
public interface SceneService {
    /**
     * 支持的场景类型
     *
     * @return
     */
    int getSceneType();

    /**
     * 获取符合情况的票据列表
     *
     * @param ticketRequest
     * @return
     */
    List<TicketCache> getTickets(TicketRequest ticketRequest);

    /**
     * 根据算法，从票据列表中选择最优质票据
     *
     * @param ticketRequest
     * @param tickets
     * @return
     */
    TicketCache getBestOne(TicketRequest ticketRequest, List<TicketCache> tickets);

    /**
     * 对票据列表进行排序
     *
     * @param request
     * @param tickets
     * @return
     */
    List<TicketCache> sortTickets(TicketCouponRequest request, List<TicketCache> tickets);
}
