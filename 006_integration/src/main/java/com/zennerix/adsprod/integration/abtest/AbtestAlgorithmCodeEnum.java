/*
 * Lists the experiment-configuration codes for the industry middle-page scene: one scene code,
 * then one code for taking the middle page and one for skipping it, each with a readable label.
 */
package com.zennerix.adsprod.integration.abtest;

/**
 * 获取实验配置算法code枚举
 *
 */
public enum AbtestAlgorithmCodeEnum {
    /**
     *  行业中间页获取code
     */
    MIDDLE_PAGE_SECONE("4191", "行业中间页场景code"),
    /**
     *  走中间页
     */
    MIDDLE_PAGE_CONFIG("41910", "走行业中间页"),
    /**
     * 不走中间页
     */
    NOT_MIDDLE_PAGE_CONFIG("41911", "不走行业中间页"),
    ;




    /**
     * Both values are final and set only by the constructor, so a constant's code and label cannot
     * change at runtime.
     */
    private final String code;
    private final String name;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }


    AbtestAlgorithmCodeEnum(final String code, final String name) {
        this.code = code;
        this.name = name;
    }

}
