/*
 * Looks up one Position from a single shared cache hash, using the position ID as the hash field.
 * A blank ID returns null without touching the cache.
 */
package com.zennerix.adsprod.service.media;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 从广告位缓存（AD:POSITION:ALL）读取广告位
 */
@Service
public class PositionServiceImpl implements PositionService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public Position get(String positionId) {
        // Blank covers null, empty and whitespace-only IDs, so none of them reach the cache.
        if (StringUtils.isBlank(positionId)) {
            return null;
        }
        return fetcher.hfetch(TicketKeyGenerator.Media.getPositions(), positionId, Position.class);
    }
}
