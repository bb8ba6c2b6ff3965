/*
 * Serializable pair of a number string and the URL of its QR code. DIYSiteLandPageInfo holds a
 * list of these.
 */
package com.zennerix.adsprod.third.model;

import java.io.Serializable;

public class NumInfo implements Serializable{

    // 数字
    private String num;
    // 二维码
    private String qrCodeUrl;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
