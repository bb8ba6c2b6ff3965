/*
 * Builds one log line per filter request and sends it to a configured MQ topic. A START mark
 * writes a header into the thread buffer, the filter interceptor aspect appends one fragment per
 * interceptor, and an END mark appends the final ticket ids, sends the whole text and clears the
 * buffer. Both marks and the interceptors must run on the same thread, in that order. Logging
 * applies only to positions listed under the FILTER_LOGGER key of the pair config, read again on
 * every check.
 */
package com.zennerix.adsprod.service.ticket.filter.logger;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.warcar.integration.pair.Pair;
import com.zennerix.warcar.utils.localdate.LocalDateTimeHelper;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 发送打票日志
 */
@Component
public final class TicketFilterLogger {

    private static final Logger log = LoggerFactory.getLogger(TicketFilterLogger.class);

    private static final String FILTER_LOGGER = "FILTER_LOGGER";

    @Autowired
    private Pair pair;

    @Autowired
    private TicketFilterLogSender sender;

    @Autowired
    private TicketFilterLogConfiguration configuration;

    /**
     * A null list or any failure reading the config gives an empty list, which turns logging off
     * instead of failing the request.
     */
    @SuppressWarnings("unchecked")
    public List<String> getPositionCache() {
        try {
            List<String> list = pair.get(FILTER_LOGGER).ofArrayList();
            return null == list ? Lists.newArrayList() : list;
        } catch (Exception e) {
            return Lists.newArrayList();
        }
    }

    public void mark(TicketRequest ticketRequest, String position, int value, List<TicketCache> tickets) {
        try {
            // A value matching neither START nor END does nothing.
            if (LoggerEnum.START.getValue() == value) {
                startMark(ticketRequest, position, LoggerEnum.getNameByValue(value), tickets);
            }
            if (LoggerEnum.END.getValue() == value) {
                endMark(position, LoggerEnum.getNameByValue(value), tickets);
            }
        } catch (Exception e) {
            log.warn("Log mark error ", e);
            // After a failure at END the buffer is still cleared so the next request on this
            // thread does not inherit it; a failure at START leaves the buffer as it is.
            if (LoggerEnum.END.getValue() == value) {
                TicketFilterLogCache.remove();
            }
        }
    }

    private void startMark(TicketRequest ticketRequest, String position, String name, List<TicketCache> tickets) {
        if (getPositionCache().contains(position)) {
            StringBuilder sb = new StringBuilder();
            // Header layout is request JSON|position|time|name, with the time formatted as
            // yyyy-MM-dd HH:mm:ss.
            sb.append(JSONObject.toJSONString(ticketRequest));
            sb.append("|");
            sb.append(position);
            sb.append("|");
            sb.append(LocalDateTimeHelper.formatToString("yyyy-MM-dd HH:mm:ss"));
            sb.append("|");
            sb.append(name);
            TicketFilterLogCache.set(sb.toString());
        }
    }

    /**
     * Sending happens only while the position is still listed; the thread buffer is cleared
     * either way.
     */
    private void endMark(String position, String name, List<TicketCache> tickets) {
        if (getPositionCache().contains(position)) {
            // The ids and the mark name are joined with no separator.
            TicketFilterLogCache.set(TicketCacheConverter.of(tickets) + name);
            String values = TicketFilterLogCache.get();
            if (StringUtils.isNotBlank(values)) {
                sender.send(values, getTopic());
            }
        }
        TicketFilterLogCache.remove();
    }

    /**
     * The topic is read from configuration on each send.
     */
    private String getTopic() {
        return configuration.getTopic();
    }
}
