package com.zennerix.adsprod.pushable;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * How TicketPositionPushable rebuilds the position filter keys.
 */
class TicketPositionRebuildRulesTest extends PushableTestBase {

    /** A push without data makes a targeted ticket undefined and takes it off every list and conf. */
    @Test
    void noRuleMakesTheTicketUndefined() throws InterruptedException {
        push0("TICKET_POSITION_RULE", "7003", "{\"ruleType\":1,\"ruleValue\":\"9001\"}");
        await(10, () -> kv(WHITECONF).contains("7003"));

        push0("TICKET_POSITION_RULE", "7003", null);

        // The ticket is marked undefined before it is taken off the position lists.
        await(10, () -> kv(UNDEFINED).contains("7003") && field(WHITELIST, "9001").isEmpty());
        assertFalse(kv(WHITECONF).contains("7003"));
        assertEquals(Collections.emptySet(), field(WHITELIST, "9001"));
    }

    /** White lists the named positions, black lists them; switching moves the ticket between both. */
    @Test
    void whiteAndBlackListsAreKeptApart() throws InterruptedException {
        push0("TICKET_POSITION_RULE", "7004", "{\"ruleType\":1,\"ruleValue\":\"9001\"}");
        push0("TICKET_POSITION_RULE", "7005", "{\"ruleType\":2,\"ruleValue\":\"9001\"}");
        await(10, () -> kv(BLACKCONF).contains("7005"));
        assertEquals(Collections.singleton("7004"), field(WHITELIST, "9001"));
        assertEquals(Collections.singleton("7005"), field(BLACKLIST, "9001"));
        assertTrue(kv(WHITECONF).contains("7004"));

        push0("TICKET_POSITION_RULE", "7004", "{\"ruleType\":2,\"ruleValue\":\"9002\"}");

        await(10, () -> kv(BLACKCONF).contains("7004"));
        assertFalse(kv(WHITECONF).contains("7004"));
        assertEquals(Collections.emptySet(), field(WHITELIST, "9001"));
        assertEquals(Collections.singleton("7004"), field(BLACKLIST, "9002"));
        assertFalse(kv(UNDEFINED).contains("7004"));
    }
}
