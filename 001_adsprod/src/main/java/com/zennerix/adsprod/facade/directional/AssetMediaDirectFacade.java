/*
 * Serializable asset targeting record; Lombok generates accessors, equals, hashCode and toString,
 * and positionIds and packageIds keep ID lists as single strings.
 */
package com.zennerix.adsprod.facade.directional;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

/**
 * 素材定向Facade
 *
 */
@Data
@ToString
public class AssetMediaDirectFacade implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Long id;
    /**
     * 素材ID
     */
    private Long assetId;
    /**
     * 名单类型:大于零为A名单
     */
    private Integer listType;
    /**
     * 位置ID，半角均可
     */
    private String positionIds;
    /**
     * 包ID，半角逗号
     */
    private String packageIds;

    /**
     * 非上下平定向状态
     */
    public boolean isNotUpAndDownWeight() {
        // The null check runs first, so a null listType returns false without unboxing; only
        // exactly 0 returns true, while 1 or -1 return false.
        return listType != null && listType == 0;
    }
}
