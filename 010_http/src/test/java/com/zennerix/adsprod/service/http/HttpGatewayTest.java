/*
 * Boots the HTTP gateway on a random port and calls it through TestRestTemplate. Its requests go
 * through Spring Cloud simple discovery to the separate service process. Test data is written two
 * ways: as a TICKET message on the service's push topic, and as Redis entries in the same database
 * through the jedisUpdater bean. Each test then checks the JSON the gateway returns.
 */
package com.zennerix.adsprod.service.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.rules.Rule;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketOs;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.datasync.utils.KeyHelper;
import com.zennerix.warcar.integration.pushable.CachePushableService;
import com.zennerix.warcar.integration.pushable.message.MessageEntity;
import com.zennerix.warcar.utils.JsonHelper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The gateway as wired (Feign + simple discovery) against the real adsprod-service; data goes in as a TICKET push
 * and as the Redis entries adsprod-pushable and the counters keep.
 */
@SpringBootTest(classes = AdsProdServiceHttpApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class HttpGatewayTest {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private CachePushableService cachePushableService;
    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @DynamicPropertySource
    static void adsprodService(DynamicPropertyRegistry registry) throws Exception {
        // The process must run before the context starts, because its port is known only after
        // start. Registering it as the one adsprod-service instance routes the gateway to it, and
        // the shared database number lets updater writes reach it.
        AdsprodServiceProcess.start();
        registry.add("spring.cloud.discovery.client.simple.instances.adsprod-service[0].uri",
                () -> "http://localhost:" + AdsprodServiceProcess.httpPort);
        registry.add("warcar.redis.default.database", () -> AdsprodServiceProcess.REDIS_DB);
    }

    @Test
    void simulateShowsTheTicketTheRegionFilterDrops() throws Exception {
        Position position = new Position("media1-1");
        position.setPutinType(1);
        // The position is stored with putinType 1 in the positions hash, so the service can
        // resolve media1-1 during the simulation.
        updater.hupdate(TicketKeyGenerator.Media.getPositions(), "media1-1", position);
        push(ticket(301, "110000"));
        push(ticket(302, null));

        String url = "/simulate?uid=user-1&ip=127.0.0.1&position=media1-1&scene=0&platform=0&os=1";
        ResponseEntity<String> response = rest.getForEntity(url, String.class);
        // The service takes in the push asynchronously, so the call is retried once a second, up
        // to 60 times, until it answers 200 with 302 in the body. The assertions below run on the
        // last response either way.
        for (int i = 0; i < 60 && !(response.getStatusCodeValue() == 200 && response.getBody().contains("302")); i++) {
            Thread.sleep(1000);
            response = rest.getForEntity(url, String.class);
        }

        JSONObject result = JSON.parseObject(response.getBody());
        assertEquals(1, result.getJSONArray("normals").size());
        assertEquals(302, result.getJSONArray("normals").getJSONObject(0).getIntValue("ticketId"));
        assertTrue(result.getJSONObject("filterMessage").toJSONString().matches(".*TicketRegionInterceptor2.*\\[\"301\"].*"));
    }

    @Test
    void budgetOfTodayListsEveryPositionGroupOfTheTicket() {
        BigInteger ticketId = BigInteger.valueOf(303);
        // Ticket 303 gets two position groups, g1 with limit 1000 and g2 with limit 500, but only
        // g1 gets a budget counter.
        updater.hupdate(TicketKeyGenerator.Filter.getPositionGroup(ticketId), "media1-1",
                ImmutableMap.of("groupId", "g1", "limit", 1000, "positions", Lists.newArrayList("media1-1")));
        updater.hupdate(TicketKeyGenerator.Filter.getPositionGroup(ticketId), "media1-2",
                ImmutableMap.of("groupId", "g2", "limit", 500, "positions", Lists.newArrayList("media1-2")));
        updater.hupdate(TicketKeyGenerator.Statistics.getBudgetOfPositionGroup(ticketId), "g1", 300L);

        String budgets = rest.getForObject("/position_group/getBudgetOfToday?ticketId=303", String.class);

        // g2 has no counter yet is still listed with 0, next to 300 for g1.
        assertEquals(ImmutableMap.of("g1", 300, "g2", 0), JSON.parseObject(budgets));
    }

    @Test
    void controllerMetricsEndpointIsExposed() {
        // The endpoint must answer with exactly this fixed JSON body.
        assertEquals("{\"hystrix\":\"...\"}", rest.getForObject("/actuator/controller.metrics", String.class));
    }

    private void push(TicketOfRules ticket) throws Exception {
        // The message is keyed by ticketid and sent on the test's own push topic. The same ticket
        // is also written to Redis under the key KeyHelper derives from its class and id.
        cachePushableService.push(new MessageEntity("TICKET", ImmutableMap.of("ticketid", ticket.getId()),
                JsonHelper.convert2bytes(ticket)), AdsprodServiceProcess.PUSH_TOPIC);
        updater.update(() -> KeyHelper.generate(TicketOfRules.class, String.valueOf(ticket.getId())), ticket);
    }

    private static TicketOfRules ticket(long id, String region) {
        TicketOfRules ticket = new TicketOfRules();
        ticket.setId(BigInteger.valueOf(id));
        ticket.setStatus((byte) 1);
        ticket.setType((byte) 1);
        ticket.setName("ticket " + id);
        ticket.setPrice(100);
        // These field values, including supported os 1 to match the os=1 of the simulate URL, let
        // 302 come through the simulation as a normal ticket. Each ticket also gets one asset
        // whose id is ten times the ticket id.
        ticket.setIsSupportWechat((byte) 3);
        TicketOs os = new TicketOs();
        os.setSupportOs((byte) 1);
        ticket.setTicketOs(Lists.newArrayList(os));
        TicketAssets asset = new TicketAssets();
        asset.setId(BigInteger.valueOf(id * 10));
        asset.setStatus((byte) 1);
        ticket.setAssets(Lists.newArrayList(asset));
        // A null region leaves the ticket without a region rule; otherwise a type 6 rule carries
        // the given region string.
        if (region != null) {
            Rule rule = new Rule();
            rule.setRuleType(6);
            rule.setRuleValue(region);
            ticket.setRegion(rule);
        }
        return ticket;
    }
}
