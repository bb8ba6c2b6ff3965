/*
 * Holds one region rule row and splits its comma-separated value into trimmed codes; the other
 * fields pass through unchanged.
 */
package com.zennerix.adsprod.model.so.rules;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 地域定向规则。ruleValue holds the region codes separated by commas, e.g. "350000,520100".
 */
public class TicketRegionRuleSo {

    private Long id;
    private Integer target;
    private Long targetId;
    private Integer ruleType;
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

    /**
     * The region codes of ruleValue, trimmed, blanks skipped; empty when ruleValue is blank.
     */
    public List<String> getEntries() {
        // A list, not a set, so duplicates such as "350000,350000" are kept twice, in input order.
        List<String> entries = new ArrayList<>();
        // defaultString turns null into an empty string, which split turns into no pieces; split
        // also drops the empty pieces between adjacent commas.
        for (String code : StringUtils.split(StringUtils.defaultString(ruleValue), ',')) {
            // Whitespace-only pieces are skipped, so "350000, ,520100" gives [350000, 520100].
            if (StringUtils.isNotBlank(code)) {
                entries.add(code.trim());
            }
        }
        return entries;
    }
}
