/*
 * Supplies the direct-placement scene. It looks up, by the request's position, a set of strings
 * whose part before the first underscore is a ticket id. When materials are required it drops
 * entries that have no cached material list. It then loads each remaining ticket from the
 * available-tickets hash and skips any that are missing, so the result can be shorter than the
 * set. getBestOne is inherited from DefaultSceneServiceImpl.
 */
package com.zennerix.adsprod.service.ticket.scene.direct;

import com.zennerix.adsprod.facade.ticket.DirectMaterial;
import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.ticket.scene.normal.DefaultSceneServiceImpl;
import com.zennerix.warcar.cache.Fetcher;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class DirectSceneServiceImpl extends DefaultSceneServiceImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(DirectSceneServiceImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public int getSceneType() {
        return Scene.DIRECT;
    }

    @Override
    public List<TicketCache> getTickets(TicketRequest ticketRequest) {
        String position = ticketRequest.getPosition();
        //根据场景直投，获取匹配的票据id+material的set
        Set<String> ticketIDWithSizes = fetcher.hfetch(TicketKeyGenerator.getDirectPositionTicket(), position, null, Set.class);

        List<TicketCache> caches = Lists.newArrayList();
        // A position with no direct entries returns the fresh empty list.
        if(CollectionUtils.isEmpty(ticketIDWithSizes)) {
            return caches;
        }
        if (ticketRequest.isNeedMaterials()) {
            // Entries are dropped through the iterator's own remove, which is the way to remove
            // elements while looping over a set.
            Iterator<String> iterator = ticketIDWithSizes.iterator();
            while (iterator.hasNext()) {
                // The material list is keyed by the whole entry string, not just the ticket id
                // part.
                List<DirectMaterial> mats = fetcher.hfetchList(TicketKeyGenerator.getDirectTicketMaterial(), iterator.next(), DirectMaterial.class);
                if(CollectionUtils.isEmpty(mats)) {
                    iterator.remove();
                }
            }
        }
        // The material filter above may have removed every entry.
        if (CollectionUtils.isNotEmpty(ticketIDWithSizes)) {
            for (String ticket : ticketIDWithSizes) {
                // An entry such as "123_abc" is looked up under field "123". Two entries with the
                // same id part add that ticket twice.
                TicketCache ticketCache = fetcher.hfetch(TicketKeyGenerator.getAvailableTickets(), ticket.split("_")[0], null, TicketCache.class);
                if (null != ticketCache) {
                    caches.add(ticketCache);
                }
            }
        }
        return caches;
    }
}
