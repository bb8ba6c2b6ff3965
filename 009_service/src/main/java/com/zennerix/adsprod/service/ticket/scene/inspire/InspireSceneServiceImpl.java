/*
 * Supplies the inspire scene. getTickets reads every ticket in the available-tickets cache hash
 * and keeps only those whose type byte is 7. getBestOne and sortTickets come unchanged from
 * DefaultSceneServiceImpl, so choosing a ticket uses the algorithm list this bean loads when the
 * ready event arrives.
 */
package com.zennerix.adsprod.service.ticket.scene.inspire;

import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.ticket.scene.normal.DefaultSceneServiceImpl;
import com.zennerix.adsprod.service.ticket.weight.TicketWeightService;
import com.zennerix.adsprod.service.user.UserService;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 激励广告 场景接口实现类
 */
@Component
public class InspireSceneServiceImpl extends DefaultSceneServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(InspireSceneServiceImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    @Autowired
    private UserService userService;
    @Autowired
    private TicketWeightService ticketWeightService;

    @Override
    public int getSceneType() {
        return Scene.INSPIRE;
    }

    @Override
    public List<TicketCache> getTickets(TicketRequest ticketRequest) {
        /**
         * 获取可用的票据
         */
        List<TicketCache> listCache = getAvailableTickets();
        // An empty or absent hash gives an empty list here, never null, so callers can iterate it
        // directly.
        if (CollectionUtils.isEmpty(listCache)) {
            return listCache;
        }

        /**
         * 只返回类型为激励广告的ticket
         */
        listCache.removeIf(ticketCache -> ticketCache.getType().byteValue() != 7);
        return listCache;
    }

    private List<TicketCache> getAvailableTickets() {
        // Fetches the whole hash in one call. The map's keys are ignored and only the ticket
        // values are used.
        Map<String, TicketCache> hfetchall = fetcher.hfetchall(TicketKeyGenerator.getAvailableTickets(), null, TicketCache.class);
        if (MapUtils.isEmpty(hfetchall)) {
            return Lists.newArrayList();
        }
        // Copies the values into a new mutable list so removeIf in getTickets can drop entries
        // from it.
        return Lists.newArrayList(hfetchall.values());
    }



}
