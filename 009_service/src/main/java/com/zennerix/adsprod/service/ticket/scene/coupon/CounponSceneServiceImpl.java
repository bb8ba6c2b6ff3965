/*
 * Supplies the coupon scene. getTickets reads every ticket in the available-tickets cache hash and
 * keeps only those whose type byte is 4. sortTickets gets the user's last acquired ticket from
 * UserService, passes it with the uid, position and candidates to TicketWeightService.sort, then
 * maps the returned weights back to the caller's ticket objects by id. getBestOne is inherited
 * from DefaultSceneServiceImpl, which runs the algorithms this bean loads on the ready event.
 */
package com.zennerix.adsprod.service.ticket.scene.coupon;

import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketCouponRequest;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.TicketWithWeight;
import com.zennerix.adsprod.service.ticket.scene.normal.DefaultSceneServiceImpl;
import com.zennerix.adsprod.service.ticket.weight.TicketWeightService;
import com.zennerix.adsprod.service.user.UserService;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.HashedMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class CounponSceneServiceImpl extends DefaultSceneServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(CounponSceneServiceImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    @Autowired
    private UserService userService;
    @Autowired
    private TicketWeightService ticketWeightService;

    @Override
    public int getSceneType() {
        return Scene.COUPON;
    }

    @Override
    public List<TicketCache> getTickets(TicketRequest ticketRequest) {
        /**
         * 获取可用的票据
         */
        List<TicketCache> listCache = getAvailableTickets();
        if (CollectionUtils.isEmpty(listCache)) {
            // The list comes from getAvailableTickets and is never null, so an empty cache yields
            // an empty list.
            return listCache;
        }

        /**
         * 只返回类型为优惠券的ticket
         */
        listCache.removeIf(ticketCache -> ticketCache.getType().byteValue() != 4);
        return listCache;
    }

    private List<TicketCache> getAvailableTickets() {
        Map<String, TicketCache> hfetchall = fetcher.hfetchall(TicketKeyGenerator.getAvailableTickets(), null, TicketCache.class);
        if (MapUtils.isEmpty(hfetchall)) {
            return Lists.newArrayList();
        }
        // Copies the hash values into a new ArrayList, so the removeIf in getTickets edits that
        // copy and not the fetched map.
        return Lists.newArrayList(hfetchall.values());
    }

    @Override
    public List<TicketCache> sortTickets(TicketCouponRequest request, List<TicketCache> tickets) {
        String uid = request.getUid();
        String positionId = request.getPosition();
        // 获取用户上次领取的优惠券
        Ticket lasTicket = userService.getLastAcquiredTicket(uid);
        // 调用算法排序
        List<TicketWithWeight> sortedTickets = ticketWeightService.sort(tickets,uid,lasTicket,positionId);
        // 转换为最终输出结果
        Map<BigInteger,TicketCache> ticketCacheMap = new HashedMap();
        // Indexes the caller's tickets by id; if two tickets share an id, the later one wins.
        List<TicketCache> retList = new ArrayList<>();
        for(TicketCache cache : tickets){
            ticketCacheMap.put(cache.getId(),cache);
        }
        for(TicketWithWeight weight : sortedTickets){
            // The output follows the weight order and has one entry per weight. For example, with
            // A as id 1, B as id 2 and weights ordered [2, 1], the result is [B, A]. A weight
            // whose id is not among the tickets adds null.
            retList.add(ticketCacheMap.get(weight.getTicketId()));
        }
        return retList;
    }
}
