package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 广告券。
 */
@Data
public class Ticket extends TicketCache implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /** 落地页 */
    private String url;
    private String ticket;
    private BigInteger advertiser;
    /** 1 投放, 2 暂停 */
    private Byte status;
    private Integer pauseReason;
    /** 结算方式: 1=CPC, 2=CPA */
    private Byte settleType;
    private boolean ocpc;
    /** cpc单价(分) */
    private Integer price;
    private Integer floorPrice;
    private Integer offerPrice;
    private Date validStartDate;
    private Date validEndDate;
    private String billid;
    private Date time;
    private Date updateTime;
    private List<TicketAssets> assets;
    /** 本次下发的素材 */
    private TicketAssets offerAssets;

    /**
     * Settle type 1 is CPC (OCPC tickets are settle type 1 too); anything else, null included, is not.
     */
    public boolean isCPC() {
        return getSettleType() != null && getSettleType().byteValue() == 1;
    }
}
