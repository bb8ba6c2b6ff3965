/*
 * Serializable inspire video served over the API. Beside the TicketInspire fields it echoes a
 * response id and a position and adds a monitor URL. It has no subtitle.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * API下发的激励视频。
 */
@Data
public class TicketInspireApi implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger id;
    private String response_id;
    private String position;
    private String url;
    private String package_name;
    private Integer page_type;
    private String video_url;
    private String cover_url;
    private String title;
    private String icon_url;
    private String btn_url;
    private String v_monitor_url;
    private TicketInspireOverPage overPage;
}
