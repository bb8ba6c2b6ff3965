package com.zennerix.adsprod.model.so.rules;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 广告位定向规则。ruleValue holds the position ids separated by commas; ruleType 2 makes them a
 * blacklist, any other value a whitelist.
 */
public class TicketPositionRuleSo {

    /** 黑名单 */
    private static final int BLACK_LIST = 2;

    private Integer ruleType;
    private String ruleValue;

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
     * The position ids of ruleValue, trimmed, blanks skipped, in order; empty when ruleValue is blank.
     */
    public Set<String> getPositions() {
        Set<String> positions = new LinkedHashSet<>();
        for (String position : StringUtils.split(StringUtils.defaultString(ruleValue), ',')) {
            if (StringUtils.isNotBlank(position)) {
                positions.add(position.trim());
            }
        }
        return positions;
    }

    public boolean isBlackList() {
        return ruleType != null && ruleType.intValue() == BLACK_LIST;
    }
}
