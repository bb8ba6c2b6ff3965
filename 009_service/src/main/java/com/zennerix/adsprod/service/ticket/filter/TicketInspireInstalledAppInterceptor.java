/*
 * On INSPIRE chains, removes tickets whose incentive video promotes a package the user already has
 * installed. It reads the user's installed package set from the cache once per request. Requests
 * without a uid, or with no recorded packages, keep all their tickets.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.inspirevideo.TicketInspireVideo;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 激励视频已安装应用：只在激励视频过滤链中生效，用户已安装（AD:USER:APPLIST:{uid}，包名集合）
 * 激励视频推广的应用时不投放。
 */
@Component
public class TicketInspireInstalledAppInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketInspireInstalledAppInterceptor.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    public TicketInspireInstalledAppInterceptor() {
    }

    public TicketInspireInstalledAppInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if (requestModel.isEmpty() || FilterRequestModel.ChainType.INSPIRE != requestModel.getChainType()) {
            return;
        }
        String uid = requestModel.getUid();
        // Without a uid there is no installed-app key to read, so the filter is skipped.
        if (StringUtils.isBlank(uid)) {
            return;
        }
        Set<String> installed = fetcher.fetch(TicketKeyGenerator.TicketFm.getAppList(uid), Set.class);
        // A null or empty set means no installed apps are known, so nothing is removed.
        if (CollectionUtils.isEmpty(installed)) {
            return;
        }
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            TicketInspireVideo video = ticket.getTicketInspireVideo();
            // Tickets lacking video info or a package name are never removed here.
            String packageName = null == video ? null : video.getPackageName();
            // Package names must match exactly: if the set holds pkg.a, a video promoting pkg.a is
            // removed and one promoting pkg.ab is kept.
            if (StringUtils.isNotBlank(packageName) && installed.contains(packageName)) {
                requestModel.addFilterMessage(this, String.valueOf(ticket.getId()));
                iterator.remove();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketInspireInstalledAppInterceptor] remove {}, 已安装 {}。", ticket.getId(), packageName);
                }
            }
        }
    }
}
