/*
 * Serializable landing-page targeting record linking a ticket and landing page to position and
 * package ID lists; Lombok supplies accessors, equals, hashCode and toString.
 */
package com.zennerix.adsprod.facade.directional;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

/**
 * 落地页定向Facade
 *
 */
@Data
@ToString
public class LpMeidaDirectFacade implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private Long id;
    /**
     * 票ID
     */
    private Long ticketId;
    /**
     * 名单类型:大于零为A名单
     */
    private Integer listType;
    /**
     * 落地页编号
     */
    private Long lpId;
    /**
     * 位置ID，半角逗号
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
        // A null listType returns false because the null check prevents unboxing; only a value of
        // exactly 0 returns true.
        return listType != null && listType == 0;
    }
}
