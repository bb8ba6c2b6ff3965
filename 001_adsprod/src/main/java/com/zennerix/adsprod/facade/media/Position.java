/*
 * Serializable ad position identified by a string id, with a boxed put-in type that stays null
 * until set.
 */
package com.zennerix.adsprod.facade.media;

import java.io.Serializable;

/**
 * 广告位。
 */
public class Position implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /** 投放类型: 3 激励视频 */
    private Integer putinType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getPutinType() {
        return putinType;
    }

    public void setPutinType(Integer putinType) {
        this.putinType = putinType;
    }

    public Position() {
    }

    /**
     * Sets only the id; putinType stays null.
     */
    public Position(String id) {
        this.id = id;
    }
}
