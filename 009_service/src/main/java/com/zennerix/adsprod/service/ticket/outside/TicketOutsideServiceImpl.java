/*
 * Builds outbound ad URLs by finding the ticket a creative asset belongs to and filling the
 * ____NAME____ placeholders in that ticket's URL. The two asset-based methods put per-call values
 * into a map, such as ticket id, asset id, IP, user agent and referrer. generateAdvertiserUrl
 * fills only ticket and position, and all three pass through replace. Ticket data come from Redis:
 * the asset hash maps ticket ids to JSON asset lists, and the all-tickets hash holds each ticket.
 */
package com.zennerix.adsprod.service.ticket.outside;

import com.alibaba.fastjson.JSON;
import com.zennerix.adsprod.facade.award.MediaActivityRequest;
import com.zennerix.adsprod.facade.award.OutSideDto;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOutsideService;
import com.zennerix.warcar.cache.Fetcher;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrSubstitutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 广告定向外部链接服务：按素材找广告券，把链接里的 ____X____ 占位符（同激励视频监测链接）换成本次的值。
 */
@RestController
@Deprecated
public class TicketOutsideServiceImpl implements TicketOutsideService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketOutsideServiceImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public String getTicketUrl(String assetId, String ip) {
        // Shorter entry point: the supplement flag is fixed to "0" and the values it lacks are
        // null, so their placeholders stay in the URL.
        return getNewTicketUrl(assetId, ip, "0", null, null, null);
    }

    @Override
    public String getNewTicketUrl(String assetId, String ip, String isSupplement, String ua, String referer, String spm) {
        // An unknown or blank asset id gives null rather than the unfilled URL.
        Ticket ticket = getTicketByAssetId(assetId);
        if (null == ticket) {
            return null;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("AD_ID", ticket.getId());
        values.put("ASSETS_ID", assetId);
        values.put("IP", ip);
        values.put("IS_SUPPLEMENT", isSupplement);
        values.put("UA", ua);
        values.put("REFERRER", referer);
        values.put("SPM", spm);
        return replace(ticket.getUrl(), values);
    }

    @Override
    public String getNewActivityTicketUrl(@RequestBody OutSideDto outSideDto, String ua, String referer) {
        Ticket ticket = getTicketByAssetId(outSideDto.getAssetId());
        if (null == ticket) {
            return null;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("AD_ID", ticket.getId());
        values.put("ASSETS_ID", outSideDto.getAssetId());
        values.put("POSITION", outSideDto.getPositionId());
        values.put("UID", outSideDto.getUid());
        values.put("ACTIVITY_ID", outSideDto.getActivityId());
        values.put("IP", outSideDto.getIpaddress());
        values.put("IS_SUPPLEMENT", outSideDto.getIsSupplement());
        values.put("UA", ua);
        values.put("REFERRER", referer);
        values.put("SPM", outSideDto.getSpm());
        return replace(ticket.getUrl(), values);
    }

    @Override
    public String getMediaRedirctUrl(@RequestBody MediaActivityRequest mediaRequest) {
        // The request carries no media or activity, so there is nothing to redirect to.
        return null;
    }

    /**
     * 广告主链接：空链接取广告券自己的链接，再填广告券与广告位
     */
    @Override
    public String generateAdvertiserUrl(String url, BigInteger ticketId, String positionId) {
        String target = url;
        // Only a blank URL is swapped for the ticket's own URL. If that ticket is missing, the
        // blank value is kept, and a null URL comes back from replace as null.
        if (StringUtils.isBlank(target)) {
            Ticket ticket = fetcher.hfetch(TicketKeyGenerator.getAllTickets(), String.valueOf(ticketId), Ticket.class);
            target = null == ticket ? url : ticket.getUrl();
        }
        Map<String, Object> values = new HashMap<>();
        values.put("AD_ID", ticketId);
        values.put("POSITION", positionId);
        return replace(target, values);
    }

    private String replace(String url, Map<String, Object> values) {
        // A placeholder without a value stays as it is.
        values.values().removeIf(v -> null == v);
        // Example: with AD_ID 7 and IP removed, "id=____AD_ID____&ip=____IP____" becomes
        // "id=7&ip=____IP____"; values are inserted as their toString text.
        return new StrSubstitutor(values, "____", "____").replace(url);
    }

    /**
     * 素材所属的广告券（AD:TICKET:ASSETS 广告券ID -> 素材列表）
     */
    private Ticket getTicketByAssetId(String assetId) {
        if (StringUtils.isBlank(assetId)) {
            return null;
        }
        // Every asset list of every ticket is read and parsed on each call, so the cost grows with
        // the assets of all tickets; a null hash means there is no ticket data and gives null.
        Map<String, String> all = fetcher.hfetchall(TicketKeyGenerator.getTicketAssets(), String.class);
        if (null == all) {
            return null;
        }
        for (Map.Entry<String, String> entry : all.entrySet()) {
            List<TicketAssets> assets = JSON.parseArray(entry.getValue(), TicketAssets.class);
            if (null == assets) {
                continue;
            }
            for (TicketAssets asset : assets) {
                // Asset ids are compared as text, so the stored id must print exactly as the
                // requested string. The first match the map yields wins and is then read from the
                // all-tickets hash, where it may still be missing and give null.
                if (StringUtils.equals(assetId, String.valueOf(asset.getId()))) {
                    return fetcher.hfetch(TicketKeyGenerator.getAllTickets(), entry.getKey(), Ticket.class);
                }
            }
        }
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("assets {} belongs to no ticket", assetId);
        }
        return null;
    }
}
