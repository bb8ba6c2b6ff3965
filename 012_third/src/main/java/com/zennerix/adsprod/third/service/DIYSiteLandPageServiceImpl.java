package com.zennerix.adsprod.third.service;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.third.model.DIYSiteLandPageInfo;
import com.zennerix.warcar.cache.Fetcher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * DIY pages live in the Redis hash AD:SITE:DIY:PAGE, field pageId, value the JSON DIYSiteLandPageInfo.
 * An unknown (or null) pageId gives null.
 */
@Service
public class DIYSiteLandPageServiceImpl implements DIYSiteLandPageService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public DIYSiteLandPageInfo getByPageId(Long pageId) {
        return fetcher.hfetch(TicketKeyGenerator.DIYSite.getPageInfo(), String.valueOf(pageId), DIYSiteLandPageInfo.class);
    }
}
