/*
 * Drives the running application end to end through three entry paths: an entity posted to the
 * REST push endpoint, a push0 request, and the forwarder publishing to the message topic. Each
 * test then reads the resulting Redis keys through the fetcher, polling where the work is queued
 * or passes through the broker.
 */
package com.zennerix.adsprod.pushable;

import com.zennerix.adsprod.facade.commons.CachePushableEntity;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.PositionGroupRuleSo;
import com.zennerix.adsprod.pushable.ticket.TicketPositionPushableForwarder;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AdsProdPushableApplicationTest extends PushableTestBase {

    @Autowired
    TicketPositionPushableForwarder forwarder;

    /** POST /cachePushableService/push with an entity reaches POSITION_GROUP_OLDTONEW. */
    @Test
    void pushedPackagesBecomeTheTicketsPositionGroups() {
        // Clears ticket 7001's position-group hash first, so the lookup below can only see what
        // this push writes.
        updater.remove(TicketKeyGenerator.Filter.getPositionGroup(BigInteger.valueOf(7001)));
        CachePushableEntity entity = new CachePushableEntity();
        entity.setServiceName("POSITION_GROUP_OLDTONEW");
        entity.setHeaderParams(Collections.emptyMap());
        // One group, 71, over positions 9001 and 9002, with limit 500 and price 120.
        entity.setData(("[{\"groupId\":71,\"ticketId\":7001,\"positionIds\":\"9001,9002\",\"limit\":500,\"price\":120}]")
                .getBytes(StandardCharsets.UTF_8));

        assertEquals("success", rest.postForObject("/cachePushableService/push", entity, String.class));

        // Field 9002 of the hash is expected to hold the group entry, with groupId read back as
        // the text "71".
        PositionGroupRuleSo.Entry entry = fetcher.hfetch(TicketKeyGenerator.Filter.getPositionGroup(BigInteger.valueOf(7001)),
                "9002", PositionGroupRuleSo.Entry.class);
        assertEquals("71", entry.getGroupId());
        assertEquals(120L, entry.getPrice().longValue());
        assertEquals(500L, entry.getLimit().longValue());
    }

    /** A white-list rule over push0 puts the ticket on its positions' white lists and in WHITECONF2. */
    @Test
    void positionRuleRebuildsTheFilterKeys() throws InterruptedException {
        push0("TICKET_POSITION_RULE", "7001", "{\"ruleType\":1,\"ruleValue\":\"9001\"}");

        // Polls WHITECONF because the rule is applied off a queue. Once that key holds 7001,
        // position 9001's white list must hold only that ticket and 9002's must be empty.
        await(10, () -> kv(WHITECONF).contains("7001"));
        assertEquals(Collections.singleton("7001"), field(WHITELIST, "9001"));
        assertEquals(Collections.emptySet(), field(WHITELIST, "9002"));
    }

    /** The forwarder publishes on the topic; the listener hands it to TICKET_POSITION_RULE. */
    @Test
    void forwardedRuleReachesThePositionPushableThroughMq() throws InterruptedException {
        // Header ticketid carries the ticket; ruleType 2 makes this a black-list rule on position
        // 9002.
        forwarder.push(Collections.singletonMap("ticketid", "7002"),
                "{\"ruleType\":2,\"ruleValue\":\"9002\"}".getBytes(StandardCharsets.UTF_8));

        // Allows 60 seconds because the message crosses Kafka before it reaches
        // TICKET_POSITION_RULE.
        await(60, () -> kv(BLACKCONF).contains("7002"));
        assertEquals(Collections.singleton("7002"), field(BLACKLIST, "9002"));
    }
}
