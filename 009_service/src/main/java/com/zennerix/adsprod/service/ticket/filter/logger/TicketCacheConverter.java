/*
 * Turns a list of ticket caches into a JSON array holding only their ids; a null or empty list
 * gives an empty JSON array.
 */
package com.zennerix.adsprod.service.ticket.filter.logger;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.facade.ticket.TicketCache;

import java.math.BigInteger;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.curator.shaded.com.google.common.collect.Lists;

/**
 * 转成只是打票id的组合
 */
public final class TicketCacheConverter {

    private TicketCacheConverter() {}

    public static String of(List<TicketCache> tickets) {
        List<BigInteger> list = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(tickets)) {
            // One id per ticket, kept in list order.
            tickets.forEach(t -> list.add(t.getId()));
        }
        return JSONObject.toJSONString(list);
    }
}
