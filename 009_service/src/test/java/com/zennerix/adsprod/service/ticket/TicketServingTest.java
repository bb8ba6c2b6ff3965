/*
 * Drives the ticket HTTP endpoints of the running service end to end. Each test seeds tickets,
 * weights or placements through the ServingTestBase helpers, posts a request with the rest client
 * and checks which ticket id comes back. The get tests cover ranking by weight, the standby
 * fallback and direct placement. The simulate tests check the chosen ids and the per-filter drop
 * report.
 */
package com.zennerix.adsprod.service.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.inspirevideo.TicketInspireVideo;
import com.zennerix.adsprod.facade.ticket.inspirevideo.TicketInspireVideoCreative;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Serving and simulating tickets over HTTP.
 */
class TicketServingTest extends ServingTestBase {

    /**
     * Builds the request that every get and simulate call here shares. Only the IP varies, so
     * switching between BEIJING_IP and XIAMEN_IP is the one targeting input these tests change.
     */
    private static TicketRequest request(String ip) {
        TicketRequest request = new TicketRequest();
        request.setUid("user-1");
        request.setImei("imei-1");
        request.setIp(ip);
        request.setPosition(POSITION);
        request.setScene(0);
        request.setPlatform(0);
        request.setOs(1);
        return request;
    }

    @Test
    void getServesTheHeaviestTicketWithItsAsset() {
        push(ticket(101));
        push(ticket(102));
        // With weights 5 and 9 at POSITION, 102 is expected to win; the asserted asset id 1020 is
        // ten times that ticket id.
        weight(POSITION, 101, 5);
        weight(POSITION, 102, 9);

        JSONObject ticket = rest.postForObject("/ticketService/get", request(XIAMEN_IP), JSONObject.class);

        assertEquals(102, ticket.getIntValue("id"));
        assertEquals(1020, ticket.getJSONObject("offerAssets").getIntValue("id"));
    }

    @Test
    void getFallsBackToAStandbyWhenEveryNormalTicketIsFiltered() {
        TicketOfRules beijingOnly = ticket(111);
        beijingOnly.setRegion(rule(6, "110000"));
        TicketOfRules standby = ticket(112);
        // Type 2 marks 112 as the standby. From BEIJING_IP the region rule lets 111 through and it
        // is served. From XIAMEN_IP 111 is filtered, and only the standby 112 is left to serve.
        standby.setType((byte) 2);
        push(beijingOnly);
        push(standby);

        assertEquals(111, rest.postForObject("/ticketService/get", request(BEIJING_IP), JSONObject.class).getIntValue("id"));
        assertEquals(112, rest.postForObject("/ticketService/get", request(XIAMEN_IP), JSONObject.class).getIntValue("id"));
    }

    @Test
    void getDirectTicketServesTheTicketPlacedAtThePosition() {
        push(ticket(201));
        push(ticket(202));
        // Only 202 is placed at POSITION in the direct-position hash, so 201, though pushed as
        // well, must not be served.
        updater.hupdate(TicketKeyGenerator.getDirectPositionTicket(), POSITION, Sets.newHashSet("202_640x100"));
        // The direct endpoint takes a plain map with keys of its own (positionId, ipaddress,
        // appos) instead of a TicketRequest.
        Map<String, Object> award = new HashMap<>();
        award.put("uid", "user-1");
        award.put("positionId", POSITION);
        award.put("ipaddress", XIAMEN_IP);
        award.put("appos", "1");

        JSONObject ticket = rest.postForObject("/ticketService/getDirectTicket", award, JSONObject.class);

        assertEquals(202, ticket.getIntValue("id"));
    }

    @Test
    void simulateReportsWhyATicketWasDropped() {
        TicketOfRules beijingOnly = ticket(301);
        beijingOnly.setRegion(rule(6, "110000"));
        push(beijingOnly);
        push(ticket(302));

        JSONObject result = rest.postForObject("/ticketSimulationService/simulate", request(XIAMEN_IP), JSONObject.class);

        assertTrue(result.toJSONString().contains("302"));
        // The regex requires the region filter's name to appear before the dropped id 301 in the
        // serialized filterMessage, while 302 passed and shows up in the result.
        assertTrue(result.getJSONObject("filterMessage").toJSONString().matches(".*TicketRegionInterceptor2.*301.*"));
    }

    @Test
    void simulateInspireWeighsTheInspireTicketsOfAnInspirePosition() {
        TicketOfRules inspire = ticket(401);
        // Type 7, with an inspire video and one creative, makes 401 an inspire ticket; the request
        // below targets OTHER_POSITION and uses key names of its own.
        inspire.setType((byte) 7);
        TicketInspireVideo video = new TicketInspireVideo();
        video.setPackageName("com.example.game");
        inspire.setTicketInspireVideo(video);
        inspire.setTicketInspireVideoCreatives(Lists.newArrayList(new TicketInspireVideoCreative()));
        push(inspire);
        Map<String, Object> request = new HashMap<>();
        request.put("uid", "user-1");
        request.put("position", OTHER_POSITION);
        request.put("ipaddress", XIAMEN_IP);
        request.put("os", 1);

        JSONObject result = rest.postForObject("/ticketSimulationService/simulateInspire", request, JSONObject.class);

        assertNotNull(result);
        assertTrue(result.toJSONString().contains("401"));
    }
}
