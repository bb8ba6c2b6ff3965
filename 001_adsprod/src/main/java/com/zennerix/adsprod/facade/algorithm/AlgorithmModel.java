/*
 * Serializable value object that ties an inventory id to a model id, a model name and an algorithm
 * code. All four fields are Strings, null until a setter assigns them.
 */
package com.zennerix.adsprod.facade.algorithm;

import java.io.Serializable;

/**
 * 算法模型
 */
public class AlgorithmModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after field or method changes
     * that Java would otherwise treat as incompatible.
     */
    private static final long serialVersionUID = 913260854880991005L;

    /**
     * bxm库存ID
     */
    private String bxmId;

    /**
     * 模型ID
     */
    private String modelId;

    /**
     * 模型名称
     */
    private String algorithmName;


    /**
     * 算法code
     */
    private String algorithmCode;

    public String getBxmId() {
        return bxmId;
    }

    public void setBxmId(String bxmId) {
        this.bxmId = bxmId;
    }

    /**
     * The public no-argument constructor lets reflection-based mappers create an instance and then
     * fill it through the setters.
     */
    public AlgorithmModel() {
    }

    public String getModelId() {
        return modelId;
    }

    public String getAlgorithmCode() {
        return algorithmCode;
    }

    public void setAlgorithmCode(String algorithmCode) {
        this.algorithmCode = algorithmCode;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    public void setAlgorithmName(String algorithmName) {
        this.algorithmName = algorithmName;
    }
}
