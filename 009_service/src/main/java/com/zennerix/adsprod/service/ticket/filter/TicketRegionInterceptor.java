/*
 * Keeps only tickets opened for the request's region at city or province level, removing the rest.
 * The region code, which falls back to "000000" when empty, is used twice: as-is for the city
 * entry, and in province form from getCodeForProvince. Three sets are read once per request. One
 * pass over the ticket list then removes each ticket that is not in the undefined set and that
 * neither set of opened tickets contains.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Deprecated
@Component
public class TicketRegionInterceptor extends AbstractInterceptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(TicketRegionInterceptor.class);
    @Autowired(required = false)
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    @Autowired(required = false)
    @Qualifier("jedisUpdater")
    private Updater updater;

    public TicketRegionInterceptor() {
        super();
    }

    public TicketRegionInterceptor(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if (requestModel.isEmpty()) {
            return;
        }
        final String generateCode = "000000";
        // A null or empty region code falls back to "000000", so the hash lookups below always
        // receive a non-empty field.
        String regionCode = StringUtils.defaultIfEmpty(requestModel.getIprst().getRegioncode(), generateCode);
        // The undefined set is global; its tickets skip region filtering and are always kept.
        Set<String> undefined = fetcher.fetch(TicketKeyGenerator.Filter.getRegionUndefined(), null, Set.class);
        Set<String> openTickets = fetcher.hfetch(TicketKeyGenerator.Filter.getRegionDefined(), regionCode, null, Set.class);
        // The province lookup reads the same hash as the city lookup, only under the province
        // code, and a ticket opened under either field survives.
        Set<String> openTicketsProvince = fetcher.hfetch(TicketKeyGenerator.Filter.getRegionDefined(), getCodeForProvince(regionCode), null, Set.class);
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            BigInteger ticketId = ticket.getId();
            if (isUndefined(undefined, ticketId)) {
                continue;
            }
            //在区域内打开（市级） || 在区域内打开（省级）
            String strTicketId = String.valueOf(ticketId);
            // A null set counts as containing nothing, so when both lookups return null every
            // ticket outside the undefined set is removed.
            boolean isNotContainsCityOpenTickets = null == openTickets || !openTickets.contains(strTicketId);
            boolean isNotContainsProvinceOpenTickets = null == openTicketsProvince || !openTicketsProvince.contains(strTicketId);
            if (isNotContainsCityOpenTickets && isNotContainsProvinceOpenTickets) {
                // Removal goes through the iterator so the list can shrink while it is walked.
                requestModel.addFilterMessage(this,strTicketId);
                iterator.remove();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketRegionInterceptor] remove {}.", ticketId);
                }
            }
        }
    }

    /**
     * Tests the id's String.valueOf form, since the sets hold strings; a null set counts as empty.
     */
    private boolean isUndefined(Set<String> undefined, BigInteger ticketId) {
        return null != undefined && undefined.contains(String.valueOf(ticketId));
    }

    /**
     * 获取省份定向
     *
     * @param regionCode 地域信息
     * @return 地域到省份
     */
    private String getCodeForProvince(String regionCode) {
        // Keeps the first two characters and pads with zeros to six, e.g. "110105" becomes
        // "110000"; a code shorter than two characters is padded whole, so "5" becomes "500000".
        return StringUtils.rightPad(StringUtils.left(regionCode, 2), 6, "0");
    }
}
