/*
 * Serializable click report with Lombok accessors. For the primitive valid flag the getter is
 * isValid, and the flag defaults to false.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 点击上报。
 */
@Data
public class ClickRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger ticketId;
    private String position;
    private String uid;
    private boolean valid;
    private String billid;
}
