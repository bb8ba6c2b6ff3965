/*
 * Bundles a Ticket with an ad position and, optionally, consumption and valid-click totals, as a
 * serializable request object. Three constructors build it empty, with ticket and position only,
 * or with all four fields. Every field also has a setter, so instances stay mutable after
 * construction.
 */
package com.zennerix.adsprod.facade.ticket.ocpc;

import com.zennerix.adsprod.facade.ticket.Ticket;

import java.io.Serializable;

/**
 * OCPC请求参数
 */
public class OcpcRequest implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized requests readable across builds whose fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7808194320496767573L;
    //请求对象
    private Ticket ticket;
    //广告位
    private String position;
    //消耗
    private Long consume;
    //有效点击
    private Long validClickCount;

    public OcpcRequest() {
    }

    /**
     * consume and validClickCount stay null here, so readers must handle null rather than expect
     * zero.
     */
    public OcpcRequest(Ticket ticket, String position) {
        this.ticket = ticket;
        this.position = position;
    }

    /**
     * The boxed Long arguments may be null and are stored without checks.
     */
    public OcpcRequest(Ticket ticket, String position, Long consume, Long validClickCount) {
        this.ticket = ticket;
        this.position = position;
        this.consume = consume;
        this.validClickCount = validClickCount;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Long getConsume() {
        return consume;
    }

    public void setConsume(Long consume) {
        this.consume = consume;
    }

    public Long getValidClickCount() {
        return validClickCount;
    }

    public void setValidClickCount(Long validClickCount) {
        this.validClickCount = validClickCount;
    }
}
