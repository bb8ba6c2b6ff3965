/*
 * Keeps, for the reward scene, only the tickets of type 3 from the Redis hash of available
 * tickets. The hash is read through the Jedis-backed fetcher, and its values are copied into a
 * list that getTickets then filters in place.
 */
package com.zennerix.adsprod.service.ticket.scene.reward;

import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.ticket.scene.normal.DefaultSceneServiceImpl;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class RewardSceneServiceImpl extends DefaultSceneServiceImpl {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public int getSceneType() {
        return Scene.REWARD;
    }

    @Override
    public List<TicketCache> getTickets(TicketRequest ticketRequest) {
        // Never null here, because getAvailableTickets returns an empty list when the hash is
        // missing or empty.
        List<TicketCache> listCache = getAvailableTickets();
        if (CollectionUtils.isEmpty(listCache)) {
            // Callers get null, not an empty list, when Redis held no tickets, but an empty list
            // when tickets existed and none had type 3.
            return null;
        }
        // 只保留类型为3的ticket
        listCache.removeIf(ticketCache -> ticketCache.getType().byteValue() != 3);
        return listCache;
    }

    /**
     * 从redis中获取所有可用的ticket
     * @return
     */
    private List<TicketCache> getAvailableTickets() {
        // Reads every field of the available-tickets hash, with each value typed as TicketCache
        // and no default (null).
        Map<String, TicketCache> hfetchall = fetcher.hfetchall(TicketKeyGenerator.getAvailableTickets(), null,
                TicketCache.class);
        if (MapUtils.isEmpty(hfetchall)) {
            return Lists.newArrayList();
        }
        // Copies the values into a new ArrayList so that removeIf in getTickets can change the
        // list without touching the map.
        return Lists.newArrayList(hfetchall.values());
    }

    private boolean containBucket(String uid) {
        // 根据uid取余
        int hashCode = uid.hashCode();
        // Java's % keeps the sign of hashCode, so the remainder lies in -99..99 and Math.abs maps
        // it to 0..99. For example, a hashCode of -123 gives -23, which becomes 23, so the result
        // is true.
        int abs = Math.abs(hashCode % 100);
        return abs < 50;
    }
}
