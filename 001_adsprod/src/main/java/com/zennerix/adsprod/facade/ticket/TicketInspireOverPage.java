/*
 * Serializable end page of an inspire video: a list of asset URLs and one button URL.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 激励视频结束页。
 */
@Data
public class TicketInspireOverPage implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> asset_urls;
    private String btn_url;
}
