package com.zennerix.adsprod.facade.media;

import lombok.Data;

/**
 * <b>描述: 媒体提供者</b>
 * <pre>
 * </pre>
 */
@Data
public class MediaProvider {
    private String appKey;
    private String activityDomain;
    private String lpDomain;
    /**
     * 媒体RTB类型
     * @see com.zennerix.adsprod.facade.constant.RTBType
     */
    private Byte rtbType;
}
