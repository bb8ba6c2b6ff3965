/*
 * Serializable bundle of a request's ip, user agent, action code and a parameter JSON string, all
 * supplied at once through the four-argument constructor.
 */
package com.zennerix.adsprod.third.model.land;

import java.io.Serializable;

public class BaseLandUserParamsDto implements Serializable{

    private static final long serialVersionUID = -5862605685983136591L;

    private String ip;

    private String ua;

    private String actionCode;

    /**
     * Kept as a raw string; nothing here parses or validates it.
     */
    private String paramsJson;


    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    /**
     * This constructor replaces the implicit no-argument one, so every instance is built with all
     * four values. They are stored as given, without null or format checks.
     */
    public BaseLandUserParamsDto(String ip, String ua, String actionCode, String paramsJson) {
        this.ip = ip;
        this.ua = ua;
        this.actionCode = actionCode;
        this.paramsJson = paramsJson;
    }

}
