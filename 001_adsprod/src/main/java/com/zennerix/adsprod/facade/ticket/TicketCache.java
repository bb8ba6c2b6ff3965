package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

import com.zennerix.adsprod.facade.tag.Tag;
import com.zennerix.adsprod.facade.ticket.inspirevideo.TicketInspireVideo;
import com.zennerix.adsprod.facade.ticket.inspirevideo.TicketInspireVideoCreative;
import lombok.Data;

/**
 * 可投放的券(Redis 可用券缓存的形式); the filters and scenes work on it. {@link Ticket} adds the rest of the ticket.
 */
@Data
public class TicketCache implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger id;
    /** 券类型: 2=后备(standby); 3 激励, 4 优惠券, 7 激励视频 ... */
    private Byte type;
    private String domainCode;
    private List<Tag> tags;
    /** 支持的操作系统 */
    private List<TicketOs> ticketOs;
    /** 0-未知 1-微信小程序 2-微信公众号 3-全部 4 */
    private Byte isSupportWechat;
    private Integer userGradePassScore;
    private List<TicketOnoff> onoffs;
    private Integer budgetDaily;
    private Long groupId;
    /** 单产成本 */
    private Double standaloneCost;
    /** 场景内的顺序 */
    private Integer sequence;
    private List<TicketAssetsCoupons> ticketAssetsCoupons;
    private TicketCouponsInfo ticketCouponsInfo;
    private TicketInspireVideo ticketInspireVideo;
    private List<TicketInspireVideoCreative> ticketInspireVideoCreatives;

    /** 后备券类型 */
    private static final byte TYPE_STANDBYS = 2;

    /**
     * A standby ticket is served only when every normal ticket has been filtered out.
     */
    public boolean isStandbysType() {
        return type != null && type.byteValue() == TYPE_STANDBYS;
    }

    public boolean isNormalType() {
        return !isStandbysType();
    }

    /**
     * Never null: an unset cost reads as 0 (no cost), as the weight program collects it into a map.
     */
    public Double getStandaloneCost() {
        return standaloneCost == null ? 0.0 : standaloneCost;
    }

    /**
     * True when one of the ticket's os rows names the given {@link Os} code.
     */
    public boolean isSupportedOs(int os) {
        if (ticketOs == null) {
            return false;
        }
        for (TicketOs o : ticketOs) {
            if (o != null && o.getSupportOs() != null && o.getSupportOs().intValue() == os) {
                return true;
            }
        }
        return false;
    }
}
