/*
 * Serializable inspire video settings of a ticket: a package name and a boxed page type code.
 */
package com.zennerix.adsprod.facade.ticket.inspirevideo;

import java.io.Serializable;

import lombok.Data;

/**
 * 券的激励视频配置。
 */
@Data
public class TicketInspireVideo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String packageName;
    private Integer pageType;
}
