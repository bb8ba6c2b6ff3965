package com.zennerix.adsprod.facade.award;

import java.io.Serializable;

/**
 * 媒体活动跳转请求; only TicketOutsideService.getMediaRedirctUrl takes it.
 */
public class MediaActivityRequest implements Serializable {

    private static final long serialVersionUID = 1L;

}
