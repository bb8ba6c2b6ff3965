/*
 * Serializable Lombok data holder that gathers an ad ticket's bid prices, together with the prices
 * set by the ad position and by the traffic flow, plus the position ID.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

@Data
public class AdTicketAllPrice implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable across builds while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 26569140993857623L;
    /**
     * 深度出价
     */
    private Integer deepCpaPrice;
    /**
     * 激活出价
     */
    private Integer cpaPrice;
    /**
     * 追投出价
     */
    private Integer chaseCpaPrice;
    /**
     * 广告位设置的预期深度出价
     */
    private Long positionDeepExpectPrice;
    /**
     * 广告位设置的激活价格
     */
    private Long positionCpaPrice;
    /**
     * 流量的预期出价
     */
    private Long flowDeepExpectPrice;
    /**
     * 流量设置的激活出价
     */
    private Long flowCpaPrice;
    /**
     * 广告位id
     */
    private String positionId;
    /**
     * 平台返回 竞价 cpm  单位元
     */
    private Integer price;
}
