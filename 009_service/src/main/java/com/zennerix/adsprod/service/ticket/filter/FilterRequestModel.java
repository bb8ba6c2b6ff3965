/*
 * Mutable request state shared by the filters of a chain. It holds the candidate ticket list,
 * which filters shrink in place, the device, user, position and network details they test against,
 * and a per-filter record of removed ticket IDs. The chain type defaults to NORMAL, so the COUPON-
 * and INSPIRE-only filters shown here do nothing unless a caller changes it.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.warcar.ip.IP;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 广告过滤链的请求对象：过滤器从 tickets 中直接删除不符合规则的广告，
 * 并以过滤器为键记录被其过滤掉的广告ID。
 */
public class FilterRequestModel implements Serializable {

    private static final long serialVersionUID = -2390458827614339106L;

    /**
     * 过滤链的类型：普通广告、优惠券、激励视频
     */
    public enum ChainType {
        NORMAL, COUPON, INSPIRE
    }

    /**
     * Filters remove entries from this list directly, so it must be modifiable, and the caller's
     * own list object is changed.
     */
    private List<TicketCache> tickets;
    private String uid;
    private String imei;
    private int platform;
    private int os;
    private String ip;
    private int app;
    private IP iprst;
    private Position position;
    private boolean direct;
    private ChainType chainType = ChainType.NORMAL;

    /**
     * 过滤器 -> 被其过滤掉的广告ID，按过滤先后排列
     */
    private final transient Map<Object, List<String>> filterMessage = Maps.newLinkedHashMap();

    /**
     * True for both a null and an empty ticket list. The filters here check this before doing any
     * work.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(tickets);
    }

    /**
     * Blank means null, empty or whitespace-only.
     */
    public boolean isNoImei() {
        return StringUtils.isBlank(imei);
    }

    /**
     * Creates the interceptor's list on first use. A repeated ID is appended again, not merged.
     * Interceptors appear in the order of their first removal.
     */
    public void addFilterMessage(Object interceptor, String id) {
        List<String> ids = filterMessage.get(interceptor);
        if (null == ids) {
            ids = Lists.newArrayList();
            filterMessage.put(interceptor, ids);
        }
        ids.add(id);
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in this model.
     */
    public Map<Object, List<String>> getFilterMessage() {
        return filterMessage;
    }

    public List<TicketCache> getTickets() {
        return tickets;
    }

    public void setTickets(List<TicketCache> tickets) {
        this.tickets = tickets;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getApp() {
        return app;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public IP getIprst() {
        return iprst;
    }

    public void setIprst(IP iprst) {
        this.iprst = iprst;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public ChainType getChainType() {
        return chainType;
    }

    public void setChainType(ChainType chainType) {
        this.chainType = chainType;
    }
}
