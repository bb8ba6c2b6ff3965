/*
 * Runs the ticket filter chain directly, without the HTTP layer, to check one targeting rule per
 * test. Each test pushes tickets through ServingTestBase and seeds any counters or scores the rule
 * reads. Then filter reads the tickets back from the available-tickets hash, builds a
 * FilterRequestModel and runs TicketFilterInterceptorChain on it. The result maps each filter's
 * simple class name to the ids it dropped and is compared with the expected map, so a ticket that
 * survives appears nowhere.
 */
package com.zennerix.adsprod.service.ticket.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketOnoff;
import com.zennerix.adsprod.facade.ticket.TicketOs;
import com.zennerix.adsprod.service.commons.TicketInterceptorInvocation;
import com.zennerix.adsprod.service.ip.IpService;
import com.zennerix.adsprod.service.ticket.ServingTestBase;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.MutableInvocation;
import com.zennerix.warcar.utils.DateHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The targeting rules of the filter chain: each test pushes a kept and a dropped ticket and checks which filter
 * dropped which.
 */
class TicketFilterRulesTest extends ServingTestBase {

    @Autowired
    private TicketFilterInterceptorChain chain;
    @Autowired
    private IpService ipService;
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    /** Runs the chain for an Android request (platform 0, os 1, app 0) and returns filter name -> dropped ids. */
    private Map<String, List<String>> filter(String ip, String position, int os, int app, long... ids) {
        List<TicketCache> tickets = Lists.newArrayList();
        for (long id : ids) {
            tickets.add(fetcher.hfetch(TicketKeyGenerator.getAvailableTickets(), String.valueOf(id), TicketCache.class));
        }
        FilterRequestModel model = new FilterRequestModel();
        model.setTickets(tickets);
        model.setUid("user-1");
        model.setImei("imei-1");
        model.setOs(os);
        model.setApp(app);
        model.setIp(ip);
        // The IP is resolved through IpService here, so region rules see the same analysis the
        // service would compute for that address.
        model.setIprst(ipService.analyze(ip));
        model.setPosition(new Position(position));
        MutableInvocation invocation = new TicketInterceptorInvocation();
        invocation.setRequestModel(model);
        // The chain records its drops on the model itself; getFilterMessage is read after
        // intercept returns and maps each filter instance to the ids it dropped.
        chain.intercept(invocation);
        // Keying by simple class name makes the result comparable with expected, and the TreeMap
        // lists filters in name order when an assertion fails. A filter that dropped nothing does
        // not appear, which the empty-map assertion below relies on.
        Map<String, List<String>> dropped = new TreeMap<>();
        model.getFilterMessage().forEach((filter, dropIds) -> dropped.put(filter.getClass().getSimpleName(), dropIds));
        return dropped;
    }

    /**
     * Builds a one-filter expectation; a test expecting several filters merges two of these with
     * putAll.
     */
    private static Map<String, List<String>> expected(String filter, String... ids) {
        Map<String, List<String>> expected = new TreeMap<>();
        expected.put(filter, Lists.newArrayList(ids));
        return expected;
    }

    @Test
    void regionKeepsTheProvinceAndDropsAnotherRegion() {
        TicketOfRules fujian = ticket(1);
        fujian.setRegion(rule(6, "350000"));
        TicketOfRules beijing = ticket(2);
        beijing.setRegion(rule(6, "110000,120000"));
        push(fujian);
        push(beijing);

        // Ticket 1 targets 350000 and ticket 2 targets 110000,120000. From XIAMEN_IP only 2 is
        // dropped, by TicketRegionInterceptor2.
        assertEquals(expected("TicketRegionInterceptor2", "2"), filter(XIAMEN_IP, POSITION, 1, 0, 1, 2));
    }

    @Test
    void positionWhiteListAndBlackList() {
        TicketOfRules white = ticket(11);
        white.setPosition(rule(1, OTHER_POSITION));
        TicketOfRules black = ticket(12);
        black.setPosition(rule(2, POSITION));
        push(white);
        push(black);
        // positionRule stores the lists again, false for 11 and true for 12. At POSITION, 11 is
        // outside its white list and 12 is on its black list, so both drop; at OTHER_POSITION both
        // pass.
        positionRule(11, false, OTHER_POSITION);
        positionRule(12, true, POSITION);

        assertEquals(expected("TicketPositionInterceptor", "11", "12"), filter(XIAMEN_IP, POSITION, 1, 0, 11, 12));
        assertEquals(new TreeMap<>(), filter(XIAMEN_IP, OTHER_POSITION, 1, 0, 11, 12));
    }

    @Test
    void timesDropsATicketTheUserHasSeenTheMaximumTimes() {
        TicketOfRules seenTwice = ticket(21);
        seenTwice.setTimes(rule(1, "[{\"type\":1,\"max\":2,\"cycle\":1}]"));
        TicketOfRules seenOnce = ticket(22);
        seenOnce.setTimes(rule(1, "[{\"type\":1,\"max\":2,\"cycle\":1}]"));
        push(seenTwice);
        push(seenOnce);
        // Both tickets allow at most 2 views per cycle. The daily view counter for user-1 is 2 for
        // ticket 21 and 1 for ticket 22, so only 21, which has reached the maximum, is dropped.
        updater.hupdate(TicketKeyGenerator.Statistics.getViewOfDaily(DateHelper.getDate(), BigInteger.valueOf(21)), "user-1", 2);
        updater.hupdate(TicketKeyGenerator.Statistics.getViewOfDaily(DateHelper.getDate(), BigInteger.valueOf(22)), "user-1", 1);

        assertEquals(expected("TicketTimesInterceptor", "21"), filter(XIAMEN_IP, POSITION, 1, 0, 21, 22));
    }

    @Test
    void userGradeDropsAScoreBelowThePassScore() {
        TicketOnoff onoff = new TicketOnoff();
        onoff.setType(1);
        onoff.setValue("100");
        TicketOfRules low = ticket(31);
        low.setUserGradePassScore(60);
        low.setOnoffs(Lists.newArrayList(onoff));
        TicketOfRules high = ticket(32);
        high.setUserGradePassScore(60);
        high.setOnoffs(Lists.newArrayList(onoff));
        push(low);
        push(high);
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("imei", "imei-1");
        // The grades arrive as a TICKET_USER_GRADE push keyed by imei-1. Ticket 31 scores 50,
        // below its pass score of 60, and is dropped. Ticket 32 scores exactly 60 and is kept, so
        // an equal score passes.
        cachePushableBus.push("TICKET_USER_GRADE", parameters,
                "{\"imei\":\"imei-1\",\"valid\":true,\"grades\":{\"31\":{\"score\":50},\"32\":{\"score\":60}}}".getBytes());

        assertEquals(expected("TicketUserGradeInterceptor", "31"), filter(XIAMEN_IP, POSITION, 1, 0, 31, 32));
    }

    @Test
    void osAndAppDropTicketsTheDeviceCannotShow() {
        TicketOfRules ios = ticket(41);
        TicketOs os = new TicketOs();
        os.setSupportOs((byte) 2);
        ios.setTicketOs(Lists.newArrayList(os));
        TicketOfRules officialAccountOnly = ticket(42);
        officialAccountOnly.setIsSupportWechat((byte) 2);
        push(ios);
        push(officialAccountOnly);
        push(ticket(43));

        // The request has os 1 and app 1. Ticket 41 supports only os 2 and falls to the OS filter.
        // Ticket 42 has isSupportWechat 2 and falls to the app filter. Ticket 43 passes both.
        Map<String, List<String>> expected = expected("TicketUserOsInterceptor", "41");
        expected.putAll(expected("TicketUserAppInterceptor", "42"));
        assertEquals(expected, filter(XIAMEN_IP, POSITION, 1, 1, 41, 42, 43));
    }

    @Test
    void dailyBudgetDropsATicketThatHasSpentItsBudget() {
        TicketOfRules spent = ticket(51);
        spent.setBudgetDaily(500);
        TicketOfRules left = ticket(52);
        left.setBudgetDaily(500);
        push(spent);
        push(left);
        updater.hupdate(TicketKeyGenerator.Statistics.getBudgetOfDaily(), "51", 500);
        // Both tickets have a daily budget of 500. Ticket 51 has spent 500 and is dropped, while
        // 52 has spent 499 and is kept, so reaching the budget exactly is enough to drop.
        updater.hupdate(TicketKeyGenerator.Statistics.getBudgetOfDaily(), "52", 499);

        assertEquals(expected("BudgetOfDailyInterceptor", "51"), filter(XIAMEN_IP, POSITION, 1, 0, 51, 52));
    }
}
