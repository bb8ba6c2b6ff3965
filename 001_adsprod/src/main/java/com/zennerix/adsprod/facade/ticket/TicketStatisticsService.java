/*
 * Declares an OpenFeign client for ticket spend totals on adsprod-service.
 * getBudgetOfTodayByAdvertiser accepts an advertiser id, a ticket id, either or neither, and
 * returns amounts as BigDecimal keyed by string, whereas the other methods return a long.
 * getTotalBudgetOfToday sends string ticket ids as the request body. getBudgetOfTimeline takes int
 * start and end hours in the same form as the hour window in TicketPositionTimesLimitConfig.
 */
package com.zennerix.adsprod.facade.ticket;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "adsprod-service")
public interface TicketStatisticsService {

    /**
     * 查询广告主今日花费情况
     */
    @RequestMapping(value = "/ticketStatisticsService/getBudgetOfTodayByAdvertiser")
    Map<String, BigDecimal> getBudgetOfTodayByAdvertiser(@RequestParam(value = "advertiserId", required = false) String advertiserId, @RequestParam(value = "ticketId", required = false) String ticketId);

    /**
     * 获取该Ticket的今日花费
     */
    @RequestMapping(value = "/ticketStatisticsService/getBudgetOfToday")
    long getBudgetOfToday(@RequestParam("ticketId") BigInteger ticketId);

    /**
     * 0点到当前时间
     */
    @RequestMapping(value = "/ticketStatisticsService/getTotalBudgetOfToday")
    long getTotalBudgetOfToday(@RequestBody List<String> ticketIds);

    /**
     * 该Ticket在这段时间段内的花费
     */
    @RequestMapping(value = "/ticketStatisticsService/getBudgetOfTimeline")
    long getBudgetOfTimeline(@RequestParam("ticketId") BigInteger ticketId, @RequestParam("startHour") int startHour, @RequestParam("endHour") int endHour) throws IllegalArgumentException;


}
