/*
 * Serializable inspire video as served: landing URL, package, page type, video, cover, texts,
 * icon, button URL, and an end page that may be null.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigInteger;

import lombok.Data;

/**
 * 下发的激励视频。
 */
@Data
public class TicketInspire implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigInteger id;
    private String url;
    private String package_name;
    private Integer page_type;
    private String video_url;
    private String cover_url;
    private String title;
    private String subtitle;
    private String icon_url;
    private String btn_url;
    private TicketInspireOverPage overPage;
}
