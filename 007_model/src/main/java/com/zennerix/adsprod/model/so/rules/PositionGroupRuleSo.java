/*
 * A mutable holder of entries, one per position group. Nothing here parses, validates or
 * deduplicates them, so the consumer decides what null entries or limits mean.
 */
package com.zennerix.adsprod.model.so.rules;

import java.util.Collection;
import java.util.Set;

/**
 * 广告位组(流量包)规则: the groups a ticket is sold in, each with its positions, click price and
 * limit.
 */
public class PositionGroupRuleSo {

    /**
     * Null until set, so callers must check before iterating.
     */
    private Collection<Entry> entries;

    public Collection<Entry> getEntries() {
        return entries;
    }

    public void setEntries(Collection<Entry> entries) {
        this.entries = entries;
    }

    public static class Entry {
        private String groupId;
        private Long limit;
        private Long price;
        /**
         * A Set, so a position listed twice in one group is kept once; the same position may still
         * appear in several groups.
         */
        private Set<String> positions;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public Long getLimit() {
            return limit;
        }

        public void setLimit(Long limit) {
            this.limit = limit;
        }

        public Long getPrice() {
            return price;
        }

        public void setPrice(Long price) {
            this.price = price;
        }

        public Set<String> getPositions() {
            return positions;
        }

        public void setPositions(Set<String> positions) {
            this.positions = positions;
        }
    }
}
