/*
 * Serializable targeting rule: a type code, a value string, and the target kind and id it applies
 * to, each behind a plain getter and setter.
 */
package com.zennerix.adsprod.facade.rules;

import java.io.Serializable;

/**
 * 定向规则, e.g. {"ruleType":6,"ruleValue":"350000,520100","target":1,"targetId":16344}.
 * The so.rules classes of adsprod-model read it and derive their entries from ruleValue.
 */
public class Rule implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Boxed, so it stays null until set.
     */
    private Integer target;
    private Long targetId;
    private Integer ruleType;
    /**
     * Kept as the raw string, comma-separated in the example above. This class neither splits nor
     * checks it, so any parsing happens in its readers.
     */
    private String ruleValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTarget() {
        return target;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Integer getRuleType() {
        return ruleType;
    }

    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }
}
