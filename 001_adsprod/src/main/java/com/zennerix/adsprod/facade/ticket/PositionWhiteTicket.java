/*
 * Lombok data holder describing how one media ad position is whitelisted. It holds a put-in type
 * code and the ticket ids and group ids the position points to. A parallel default set of tickets
 * and groups is chosen by a default type code. The two helper checks compare the stored codes
 * against the constants declared here.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.Data;

/**
 * 功能描述： 媒体广告位，放入指定白名单<br/>
 */
@Data
public class PositionWhiteTicket implements Serializable {
    private static final long serialVersionUID = 9132608540991005L;
    public static final Short ACT_PUT_IN = 1; //引流定向
    public static final Short DIRECT_PUT_IN = 2; //普通定向

    public static final String DEFAULT_TICKET = "1";
    public static final String DEFAULT_ACT = "2";
    /**
     * 媒体广告位id。
     */
    private String positionId;
    /**
     * 放入类型:1 引流，2 定向
     */
    private Short putInType;
    /**
     * 广告位指定的ticket id
     */
    private Set<String> ticketIdsSet = new HashSet<>();
    /**
     * 广告位指定的组 id
     */
    private List<String> groupIdsList = new ArrayList<>();

    /**
     * 默认置底：1 默认置投手包 2 默认置引流
     */
    private String defaultType;

    /**
     * 广告位默认指定的ticket id
     */
    private Set<String> defaultTicketIdsSet = new HashSet<>();
    /**
     * 广告位默认指定的组 id
     */
    private List<String> defaultGroupIdsList = new ArrayList<>();

    /**
     * 指定广告位是否 定投
     */
    public boolean directPutIn () {
        // Objects.equals compares the boxed Short by value, so a stored 2 matches DIRECT_PUT_IN
        // even when it is a different Short instance. A null type or 1 gives false.
        return this.putInType != null && Objects.equals(this.putInType, DIRECT_PUT_IN);
    }

    /**
     * 指定广告位默认置底类型，是否默认指定的ticket
     */
    public boolean directDefaultBottomTypeIsTicket () {
        // Only a defaultType equal to "1" gives true; "2" or null gives false.
        return this.defaultType != null && Objects.equals(this.defaultType, DEFAULT_TICKET);
    }
}
