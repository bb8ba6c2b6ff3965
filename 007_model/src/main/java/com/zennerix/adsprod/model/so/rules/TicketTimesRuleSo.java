package com.zennerix.adsprod.model.so.rules;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.alibaba.fastjson.JSON;

/**
 * 用户频次规则。ruleValue holds a JSON array of entries, e.g. [{"type":1,"max":3,"cycle":2}]: a user
 * may see (type 1) or click (type 2) the ticket at most max times within cycle days.
 */
public class TicketTimesRuleSo {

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
        /** 曝光 */
        public static final int TYPE_VIEW = 1;
        /** 点击 */
        public static final int TYPE_CLICK = 2;

        private int type;
        private long max;
        private int cycle;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getMax() {
            return max;
        }

        public void setMax(long max) {
            this.max = max;
        }

        public int getCycle() {
            return cycle;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }
    }
}
