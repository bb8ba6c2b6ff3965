/*
 * Serves as the general scene and as the base class of the coupon, direct and inspire scenes.
 * getTickets reads the whole available-tickets hash and drops the types in
 * FILTER_TICKET_TYPE_LIST. getBestOne runs the Algorithm beans in ascending getOrder and returns
 * the first non-null pick. The algorithm list is filled only when ApplicationReadyEvent arrives.
 * Subclasses inherit the listener, so each scene bean loads its own list. Before the event,
 * getBestOne returns null.
 */
package com.zennerix.adsprod.service.ticket.scene.normal;

import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketCouponRequest;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.ticket.scene.SceneService;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
public class DefaultSceneServiceImpl implements SceneService, ApplicationListener<ApplicationReadyEvent> {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultSceneServiceImpl.class);
    /**
     * Excludes types 3 to 7, which include type 4 kept by the coupon scene and type 7 kept by the
     * inspire scene.
     */
    private static final List<Byte> FILTER_TICKET_TYPE_LIST = Arrays.asList((byte) 3, (byte) 4, (byte) 5, (byte) 6,(byte) 7);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    /**
     * 算法列表
     */
    private List<Algorithm> algorithms;

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        ApplicationContext applicationContext = event.getApplicationContext();
        Map<String, Algorithm> beans = applicationContext.getBeansOfType(Algorithm.class);
        // With no Algorithm beans the field stays null, and getBestOne logs a warning and returns
        // null.
        if (MapUtils.isEmpty(beans)) {
            return;
        }
        ArrayList<Algorithm> algorithms = Lists.newArrayList(beans.values());
        algorithms.sort(new Comparator<Algorithm>() {
            @Override
            public int compare(Algorithm o1, Algorithm o2) {
                // Integer.compare is used because subtracting orders can overflow: with
                // HIGHEST_PRECEDENCE against 1, the subtraction would wrap to a positive number.
                // For example, orders 10, MIN_VALUE and 0 sort as MIN_VALUE, 0, 10.
                return Integer.compare(o1.getOrder(), o2.getOrder());
            }
        });
        // The list is sorted while it is still local and is only then assigned to the field.
        this.algorithms = algorithms;
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("{} algorithm implementation already load success!", this.algorithms.size());
        }
    }

    @Override
    public int getSceneType() {
        return Scene.NONE;
    }

    @Override
    public List<TicketCache> getTickets(TicketRequest ticketRequest) {
        /**
         * 获取可用的票据
         */
        List<TicketCache> listCache = getAvailableTickets();
        if (CollectionUtils.isEmpty(listCache)) {
            return listCache;
        }

        /**
         * 过滤掉优惠券、直投等特殊类型的票据
         */
        listCache.removeIf(ticketCache -> FILTER_TICKET_TYPE_LIST.contains(ticketCache.getType()));
        return listCache;
    }

    private List<TicketCache> getAvailableTickets() {
        Map<String, TicketCache> hfetchall = fetcher.hfetchall(TicketKeyGenerator.getAvailableTickets(), null, TicketCache.class);
        if (MapUtils.isEmpty(hfetchall)) {
            return Lists.newArrayList();
        }
        return Lists.newArrayList(hfetchall.values());
    }

    @Override
    public TicketCache getBestOne(TicketRequest ticketRequest, List<TicketCache> tickets) {
        // Null here means the ready event has not run, or no Algorithm beans exist.
        if (null == algorithms) {
            LOGGER.warn("No any algorithm implement!");
            return null;
        }
        for (Algorithm algorithm : algorithms) {
            /**
             * 如果算法排序算出结果,等于空的时候,则自动流入下一个排序
             */
            TicketCache best = algorithm.getBest(ticketRequest, tickets);
            // The first algorithm with a non-null result ends the loop, so later algorithms run
            // only as fallbacks.
            if (null != best) {
                return best;
            }
        }
        // Reached when every algorithm returned null for these tickets.
        return null;
    }

    @Override
    public List<TicketCache> sortTickets(TicketCouponRequest request, List<TicketCache> tickets) {
        return null;
    }
}
