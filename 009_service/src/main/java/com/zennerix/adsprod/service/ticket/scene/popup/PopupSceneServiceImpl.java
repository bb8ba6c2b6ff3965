/*
 * Serves the popup scene. getTickets builds candidates from the scene entries stored for a
 * position, drops tickets the user already viewed in this scene and those missing from the
 * available-tickets hash, and stamps each with its scene sequence. getBestOne then returns the
 * candidate with the smallest sequence.
 */
package com.zennerix.adsprod.service.ticket.scene.popup;

import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketCouponRequest;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.scene.TicketScene;
import com.zennerix.adsprod.service.ticket.scene.SceneService;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 弹窗的场景
 */
@Component
public class PopupSceneServiceImpl implements SceneService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PopupSceneServiceImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public int getSceneType() {
        return Scene.POPUP;
    }

    @Override
    public List<TicketCache> getTickets(TicketRequest ticketRequest) {
        String uid = ticketRequest.getUid();
        String position = ticketRequest.getPosition();
        // 从场景中获取可投放的广告
        List<TicketScene> scenes = fetcher.hfetchList(TicketKeyGenerator.Scene.getScene(Scene.POPUP), position, null, TicketScene.class);
        if (CollectionUtils.isEmpty(scenes)) {
            // No scene entries yields null, whereas entries that are all filtered out yield an
            // empty list.
            return null;
        }
        List<TicketCache> caches = Lists.newArrayList();
        for (TicketScene scene : scenes) {
            // 查看用户已经曝光的，则这次不会给用户投放
            Set<String> alreadys = fetcher.fetch(TicketKeyGenerator.Scene.getSceneViews(Scene.POPUP, uid), null, Set.class);
            if (CollectionUtils.isNotEmpty(alreadys) && alreadys.contains(String.valueOf(scene.getTicketid()))) {
                continue;
            }
            // 可投放广告再进行筛选
            TicketCache cache = fetcher.hfetch(TicketKeyGenerator.getAvailableTickets(), String.valueOf(scene.getTicketid()), null, TicketCache.class);
            if (null != cache) {
                // The sequence comes from the scene entry and overwrites what the cached ticket
                // held; it drives the order in getBestOne.
                cache.setSequence(scene.getSequence());
                caches.add(cache);
            }
        }
        return caches;
    }

    @Override
    public TicketCache getBestOne(TicketRequest ticketRequest, List<TicketCache> tickets) {
        if (CollectionUtils.isEmpty(tickets)) {
            return null;
        }
        /**
         * 数字越小，排序越靠前
         */
        tickets.sort((o1, o2) -> {
            Integer o1s = o1.getSequence();
            Integer o2s = o2.getSequence();
            return Integer.compare(null == o1s ? 0 : o1s, null == o2s ? 0 : o2s);
        });
        return tickets.get(0);
    }

    @Override
    public List<TicketCache> sortTickets(TicketCouponRequest request, List<TicketCache> tickets) {
        // Returns null for every request, whatever tickets are passed.
        return null;
    }
}
