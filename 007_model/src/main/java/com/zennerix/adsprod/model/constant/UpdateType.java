package com.zennerix.adsprod.model.constant;

/**
 * IP库更新方式。BY_TXT/BY_RESPONSE name the source format (the updateType argument), INCREMENTAL/FULL
 * whether the old library is kept (the updateAll argument).
 */
public enum UpdateType {

    /** 从txt文本获取 */
    BY_TXT(1),
    /** 从接口响应获取 */
    BY_RESPONSE(2),
    /** 增量更新 */
    INCREMENTAL(0),
    /** 全量更新 */
    FULL(1);

    private final Integer value;

    UpdateType(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
