/*
 * A row of land_interface that records one landing-page interface call. It holds the channel, the
 * user uid, the called url, a numeric direction and the request as JSON text. The mapper test
 * saves one and finds it again by order id and exact request text.
 */
package com.zennerix.adsprod.dal.entity;

import java.io.Serializable;

/**
 * 落地页接口调用记录(表 land_interface)。request holds the JSON of the call.
 */
public class LandInterfaceDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * A plain numeric code; the test stores 2.
     */
    private Integer askDirection;
    private String channel;
    /**
     * The same order id as the LandUserInfoDO saved for that call, as the mapper test shows.
     */
    private String orderId;
    private String uid;
    private String url;
    /**
     * Stored as text; the test matches the exact JSON string in SQL, so it is written as given.
     */
    private String request;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAskDirection() {
        return askDirection;
    }

    public void setAskDirection(Integer askDirection) {
        this.askDirection = askDirection;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
