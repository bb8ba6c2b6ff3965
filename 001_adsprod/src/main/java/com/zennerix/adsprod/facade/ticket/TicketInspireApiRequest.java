/*
 * Serializable API request for an inspire video: request id, app, position and a nested device
 * block.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * API取激励视频请求。
 */
@Data
public class TicketInspireApiRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String request_id;

    private String app;

    private String position;

    private DeviceInfo device;

    /**
     * Static nested, so it serializes without the outer request. os is a primitive int and reads 0
     * when unset.
     */
    @Data
    public static class DeviceInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String imei;

        private String idfa;

        private String ip;

        private int os;
    }
}
