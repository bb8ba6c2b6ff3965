/*
 * Serializable Lombok data holder linking a landing page and a ticket to a string of associated
 * asset ids, marked as whitelist or blacklist.
 */
package com.zennerix.adsprod.facade.directional;

import java.io.Serializable;

import lombok.Data;

@Data
public class LpAssetDirectFacade implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;

    private Long ticketId;

    /**
     * 关联id集合
     */
    private String assetIds;

    /**
     * 1白名单 2黑名单
     */
    private Integer listType;

    /**
     * 落地页
     */
    private Long lpId;
}
