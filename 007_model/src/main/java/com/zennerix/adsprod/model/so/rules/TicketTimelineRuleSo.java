package com.zennerix.adsprod.model.so.rules;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.alibaba.fastjson.JSON;

/**
 * 分时段预算规则。ruleValue holds a JSON array of entries, e.g.
 * [{"startHour":0,"endHour":12,"limit":10000}]: from startHour (inclusive) to endHour the ticket may
 * spend limit.
 */
public class TicketTimelineRuleSo {

    private String ruleValue;

    public String getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }

    /**
     * The entries of ruleValue; empty when ruleValue is blank.
     */
    public List<Entry> getEntries() {
        if (StringUtils.isBlank(ruleValue)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(JSON.parseArray(ruleValue, Entry.class));
    }

    public static class Entry {
        private int startHour;
        private int endHour;
        private long limit;

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public long getLimit() {
            return limit;
        }

        public void setLimit(long limit) {
            this.limit = limit;
        }
    }
}
