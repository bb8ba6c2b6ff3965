/*
 * Drops tickets carrying a tag that the current position blocks, unless the ticket is whitelisted
 * for that position and tag. It reads the blocked tag codes once per request. Then, for each
 * ticket, it walks the ticket's tags and reads one whitelist set for each blocked tag it finds, so
 * cache reads grow with tickets times blocked tags. Removed tickets are recorded on the request
 * under this interceptor.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.tag.Tag;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 媒体标签屏蔽：广告位（媒体）屏蔽的标签（AD:FILTER:POSITION_TAG:{position}，逗号分隔的标签编码）
 * 命中广告的任一标签时不投放，除非广告在该广告位该标签的白名单
 * （AD:FILTER:POSITION_TAG:{position}:{tag}，广告ID集合）中。
 */
@Component
public class MediaTagInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(MediaTagInterceptor.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    public MediaTagInterceptor() {
    }

    public MediaTagInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if (requestModel.isEmpty()) {
            return;
        }
        Position position = requestModel.getPosition();
        // A missing position or a blank position ID skips the filter and leaves every ticket in
        // place.
        String positionId = null == position ? null : position.getId();
        if (StringUtils.isBlank(positionId)) {
            return;
        }
        // The cached text is split on commas and empty pieces are dropped, so "a,,b" gives ["a",
        // "b"]. Null or no codes means nothing is blocked.
        String[] mediaTags = StringUtils.split(fetcher.fetch(TicketKeyGenerator.Media.getMediaTag(positionId), String.class), ',');
        if (ArrayUtils.isEmpty(mediaTags)) {
            return;
        }
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            String strTicketId = String.valueOf(ticket.getId());
            String hit = getShieldedTag(positionId, mediaTags, ticket.getTags(), strTicketId);
            if (null != hit) {
                requestModel.addFilterMessage(this, strTicketId);
                iterator.remove();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[MediaTagInterceptor] remove {}, 广告位 {} 屏蔽标签 {}。", strTicketId, positionId, hit);
                }
            }
        }
    }

    /**
     * 返回广告被屏蔽的标签，没有被屏蔽时返回null
     */
    private String getShieldedTag(String positionId, String[] mediaTags, List<Tag> tags, String strTicketId) {
        // A ticket with no tags can never be blocked.
        if (CollectionUtils.isEmpty(tags)) {
            return null;
        }
        for (Tag tag : tags) {
            String code = tag.getCode();
            // Tag codes must match a blocked code exactly, including case.
            if (!ArrayUtils.contains(mediaTags, code)) {
                continue;
            }
            Map<String, Object> parameters = Maps.newHashMap();
            parameters.put("positionid", positionId);
            parameters.put("tagcode", code);
            // The whitelist key is built from a parameter map holding the position ID and the tag
            // code.
            Set<String> whiteList = fetcher.fetch(TicketKeyGenerator.Media.getPositionTag(parameters), Set.class);
            // With no whitelist set, a blocked tag always removes the ticket. A whitelist covers
            // one tag only: with blocked tags A and B and the ticket whitelisted for A alone, B is
            // still returned as a hit.
            if (null == whiteList || !whiteList.contains(strTicketId)) {
                return code;
            }
        }
        return null;
    }
}
