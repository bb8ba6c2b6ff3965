/*
 * Serializable ticket creative with ids, display fields, a click threshold and a status code.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 券素材。
 */
@Data
public class TicketAssets implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger id;
    private BigInteger ticketId;
    private String name;
    private String image;
    private String buttonTxt;
    private String isShieldPopup;
    private Integer clickThreshold;
    /** 1 可用 */
    private Byte status;

    /**
     * A null status, or any value other than 1, reads as unavailable.
     */
    public boolean isAvailable() {
        return status != null && status.byteValue() == 1;
    }
}
