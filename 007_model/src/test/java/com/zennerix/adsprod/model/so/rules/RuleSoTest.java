/*
 * Checks that each rule class turns the ruleValue text of a pushed rule JSON into its typed view:
 * region codes, a position list with a black-list flag, and timeline and times entries. Each test
 * builds the wire JSON through rule() and reads it back with fastjson into the class under test.
 */
package com.zennerix.adsprod.model.so.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

/**
 * A ticket's rule is pushed as {id,target,targetId,ruleType,ruleValue} JSON and read back as these
 * classes (fastjson, as the pushables do).
 */
class RuleSoTest {

    private static String rule(int ruleType, String ruleValue) {
        // JSON.toJSONString quotes and escapes ruleValue, so a value holding JSON array text
        // arrives as a string field, not as nested JSON.
        return "{\"id\":1,\"target\":1,\"targetId\":16344,\"ruleType\":" + ruleType + ",\"ruleValue\":" + JSON.toJSONString(ruleValue) + "}";
    }

    @Test
    void regionEntriesAreTheCodesOfTheValue() {
        // From "350000, 520100,," the expected entries show that spaces are trimmed and the empty
        // pieces after the trailing commas are dropped.
        TicketRegionRuleSo so = JSON.parseObject(rule(6, "350000, 520100,,"), TicketRegionRuleSo.class);
        assertEquals(Arrays.asList("350000", "520100"), so.getEntries());
        // A rule built with no value must give an empty list, not null.
        assertTrue(new TicketRegionRuleSo().getEntries().isEmpty());
    }

    @Test
    void positionRuleIsABlackListOnlyForRuleType2() {
        TicketPositionRuleSo black = JSON.parseObject(rule(2, "p1,p2,p1"), TicketPositionRuleSo.class);
        // The value p1,p2,p1 must give [p1, p2]: the duplicate is dropped and first-seen order is
        // kept.
        assertEquals(List.of("p1", "p2"), List.copyOf(black.getPositions()));
        assertTrue(black.isBlackList());
        assertFalse(JSON.parseObject(rule(1, "p1"), TicketPositionRuleSo.class).isBlackList());
    }

    @Test
    void timelineAndTimesEntriesAreParsedFromTheValue() {
        TicketTimelineRuleSo timeline = JSON.parseObject(rule(3, "[{\"startHour\":0,\"endHour\":12,\"limit\":10000}]"), TicketTimelineRuleSo.class);
        TicketTimelineRuleSo.Entry e = timeline.getEntries().get(0);
        assertEquals(12, e.getEndHour());
        assertEquals(10000L, e.getLimit());

        TicketTimesRuleSo times = JSON.parseObject(rule(4, "[{\"type\":2,\"max\":3,\"cycle\":2}]"), TicketTimesRuleSo.class);
        TicketTimesRuleSo.Entry t = times.getEntries().get(0);
        // Type 2 in the entry is expected to equal TYPE_CLICK.
        assertEquals(TicketTimesRuleSo.Entry.TYPE_CLICK, t.getType());
        assertEquals(3L, t.getMax());
        // A default TicketTimesRuleSo written out and read back must still give an empty, non-null
        // entry list.
        assertTrue(JSON.parseObject(JSON.toJSONString(new TicketTimesRuleSo()), TicketTimesRuleSo.class).getEntries().isEmpty());
    }
}
