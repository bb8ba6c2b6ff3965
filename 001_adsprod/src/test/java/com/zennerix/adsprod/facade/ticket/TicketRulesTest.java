/*
 * Unit checks on facade ticket types. TicketOfRules is parsed from JSON and must classify a ticket
 * by status, settle type, type and OS. TicketWithWeight must sort by weight and then by count. The
 * Feign contract must accept every method of TicketWeightService, and a PositionRtb with its
 * nested controls must pass Java serialization.
 */
package com.zennerix.adsprod.facade.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.cloud.openfeign.support.SpringMvcContract;

import com.alibaba.fastjson.JSON;
import com.zennerix.adsprod.facade.ticket.rtb.PositionRtb;

import feign.Feign;

class TicketRulesTest {

    /** As TicketAvailablePushable reads a pushed ticket: status, settle type, os and type decide how it is served. */
    @Test
    void pushedTicketIsClassifiedByItsFields() {
        // Status 1, settleType 1, type 2 and one OS entry of 5 make this ticket available, CPC and
        // standby type, and it supports OS 5 only.
        TicketOfRules t = JSON.parseObject("{\"id\":1,\"status\":1,\"settleType\":1,\"type\":2,\"ticketOs\":[{\"supportOs\":5}]}", TicketOfRules.class);
        assertTrue(t.isAvailableForStatus());
        assertTrue(t.isCPC());
        assertTrue(t.isStandbysType());
        assertFalse(t.isNormalType());
        assertTrue(t.isSupportedOs(5));
        assertFalse(t.isSupportedOs(1));

        // With no type and no ticketOs, the ticket counts as normal type and supports no OS;
        // status 2 and settleType 2 make it neither available nor CPC.
        TicketOfRules paused = JSON.parseObject("{\"id\":2,\"status\":2,\"settleType\":2}", TicketOfRules.class);
        assertFalse(paused.isAvailableForStatus());
        assertFalse(paused.isCPC());
        assertTrue(paused.isNormalType());
        assertFalse(paused.isSupportedOs(1));
    }

    @Test
    void sortPutsHighestWeightFirstThenFewestViews() {
        TicketWithWeight low = weighted(1, "1", 0);
        TicketWithWeight seen = weighted(2, "5", 3);
        TicketWithWeight fresh = weighted(3, "5", 1);
        List<TicketWithWeight> rst = new ArrayList<>(Arrays.asList(low, seen, fresh));
        // Weight 5 sorts before weight 1, and of the two weight-5 tickets the one with count 1
        // comes before the one with count 3.
        Collections.sort(rst);
        assertEquals(Arrays.asList(fresh, seen, low), rst);
    }

    /**
     * The weight is given as a string so the BigDecimal holds exactly that value.
     */
    private static TicketWithWeight weighted(long id, String weight, long count) {
        TicketWithWeight w = new TicketWithWeight(new BigDecimal(weight));
        w.setTicketId(BigInteger.valueOf(id));
        w.setCount(count);
        return w;
    }

    /** Feign parses every method when it makes the client; more than one request body fails that. */
    @Test
    void weightClientCanBeCreated() {
        // No request is sent: building the target alone runs SpringMvcContract over every method
        // of the interface.
        TicketWeightService client = Feign.builder().contract(new SpringMvcContract())
                .target(TicketWeightService.class, "http://localhost");
        assertTrue(client != null);
    }

    @Test
    void positionRtbWithControlsSerializes() throws IOException {
        PositionRtb rtb = new PositionRtb();
        rtb.setCvrControls(Collections.singletonList(new PositionRtb.CvrControl()));
        rtb.setTicketControls(Collections.singletonList(new PositionRtb.SpeedControl()));
        // PositionRtbHeadTicketGroup is an inner, non-static class, so it is built through the rtb
        // instance and keeps a reference to it.
        rtb.setNewHeadList(Collections.singletonList(rtb.new PositionRtbHeadTicketGroup()));
        rtb.getNewHeadList().get(0).setHeadTicketList(Collections.singletonList(new PositionRtb.TargetBXM()));
        // writeObject throws NotSerializableException if any object it reaches, including each
        // nested control, is not serializable; returning normally is the pass.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(rtb);
    }
}
