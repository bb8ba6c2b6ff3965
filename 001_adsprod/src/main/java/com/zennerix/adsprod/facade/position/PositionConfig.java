/*
 * Serializable position settings, a string id plus an Integer flag for float material, exposed
 * through hand-written getters and setters.
 */
package com.zennerix.adsprod.facade.position;

import java.io.Serializable;

public class PositionConfig implements Serializable {
    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public Integer getNeedFloatMaterial() {
        return needFloatMaterial;
    }

    public void setNeedFloatMaterial(Integer needFloatMaterial) {
        this.needFloatMaterial = needFloatMaterial;
    }

    private String positionId;
    /**
     * This is a boxed Integer, so it may be null when unset.
     */
    private Integer needFloatMaterial;
}
