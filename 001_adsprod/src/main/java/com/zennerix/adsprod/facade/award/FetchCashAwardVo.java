/*
 * Result of a cash award fetch: a success flag plus a free-text message.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

public class FetchCashAwardVo implements Serializable {

    /**
     * Starts as false, so an instance the server never marked as successful reads as a failed
     * transfer.
     */
    private boolean transferSuccess = false;
    private String msg;

    public boolean isTransferSuccess() {
        return transferSuccess;
    }

    public void setTransferSuccess(boolean transferSuccess) {
        this.transferSuccess = transferSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
