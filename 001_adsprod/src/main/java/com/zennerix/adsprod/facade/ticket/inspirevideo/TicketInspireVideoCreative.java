/*
 * Serializable inspire video creative: media URLs, texts, a button URL and end page settings.
 */
package com.zennerix.adsprod.facade.ticket.inspirevideo;

import java.io.Serializable;

import lombok.Data;

/**
 * 激励视频创意。
 */
@Data
public class TicketInspireVideoCreative implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoUrl;
    private String coverUrl;
    private String title;
    private String subtitle;
    private String iconUrl;
    private String buttonUrl;
    /** 是否有结束页: 0 否 */
    private Integer endPageFlag;
    /** 逗号分隔 */
    private String endPagePictures;
    /**
     * Like the pictures string, kept as given; this class does not split or check either one.
     */
    private String endPageButtonUrl;
}
