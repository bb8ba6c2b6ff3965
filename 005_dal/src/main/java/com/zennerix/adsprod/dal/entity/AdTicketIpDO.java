/*
 * A row of ad_ticket_ip holding one IP range, startIp to endIp, under an IP library id, with
 * creation and modification times. The mapper test saves two ranges by reusing one instance,
 * changing only the bounds between saves, and then deletes both by the library id passed as a
 * channel id.
 */
package com.zennerix.adsprod.dal.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 广告定向ip段(表 ad_ticket_ip)。ipLibrary, startIp and endIp keep the names of model.dto.AdTicketIpDto: they are copied by name.
 */
public class AdTicketIpDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * The value deleteByChannelId matches on; the test stores a channel id here.
     */
    private Integer ipLibrary;
    /**
     * The bounds are Integer, so they can be negative, as in the test's second range of -20 to
     * -11.
     */
    private Integer startIp;
    private Integer endIp;
    private Date createTime;
    private Date modifiedTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIpLibrary() {
        return ipLibrary;
    }

    public void setIpLibrary(Integer ipLibrary) {
        this.ipLibrary = ipLibrary;
    }

    public Integer getStartIp() {
        return startIp;
    }

    public void setStartIp(Integer startIp) {
        this.startIp = startIp;
    }

    public Integer getEndIp() {
        return endIp;
    }

    public void setEndIp(Integer endIp) {
        this.endIp = endIp;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
