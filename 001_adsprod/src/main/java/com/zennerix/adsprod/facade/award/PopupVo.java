/*
 * Serializable description of a popup: a table id, a popup id, the script URL that shows it, its
 * server-configured parameters and a type code. Each field is nullable and only set through its
 * setter.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

public class PopupVo implements Serializable {

    private static final long serialVersionUID = -1927671622255221703L;

    private String tableId;

    private String popupId;

    private String jsUrl;           //最前面的弹框地址

    /**
     * This is one opaque String, and this class does not parse or check it.
     */
    private String popupParams;   //后台服务器 配置的 弹框的 参数

    /**
     * This is a boxed Integer, so a popup built without a type holds null. Compare it with equals,
     * or check for null before unboxing, because unboxing null throws NullPointerException.
     */
    private Integer popupType;  //弹框是否可以领取 1为 可以领取 2为 不可领

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getPopupId() {
        return popupId;
    }

    public void setPopupId(String popupId) {
        this.popupId = popupId;
    }

    public String getJsUrl() {
        return jsUrl;
    }

    public void setJsUrl(String jsUrl) {
        this.jsUrl = jsUrl;
    }

    public String getPopupParams() {
        return popupParams;
    }

    public void setPopupParams(String popupParams) {
        this.popupParams = popupParams;
    }

    public Integer getPopupType() {
        return popupType;
    }

    public void setPopupType(Integer popupType) {
        this.popupType = popupType;
    }
}
