package com.zennerix.adsprod.service.ticket.scene.normal;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketRequest;

import java.util.List;

public interface Algorithm {
    /**
     * A lower order runs earlier in DefaultSceneServiceImpl.getBestOne.
     */
    int HIGHEST_PRECEDENCE = Integer.MIN_VALUE;

    int LOWEST_PRECEDENCE = Integer.MAX_VALUE;

    /**
     * 用户获取当前算法的排序值,排序值越小,优先处理
     *
     * @return
     */
    int getOrder();

    /**
     * 使用算法,来获取当前最优的广告
     *
     * @param ticketRequest 请求的广告参数
     * @param tickets       广告列表
     * @return 最优质广告
     */
    TicketCache getBest(TicketRequest ticketRequest, List<TicketCache> tickets);
}
