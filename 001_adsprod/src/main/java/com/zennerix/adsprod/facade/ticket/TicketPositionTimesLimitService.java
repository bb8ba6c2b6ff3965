/*
 * Declares an OpenFeign client whose methods each become an HTTP call to adsprod-service for
 * hourly time-limit settings. getConfigListByTicketId returns every config of a ticket, and the
 * current-hour methods narrow that to the current hour. getCurrentHourTimesLimitConfigIds sends
 * the ticket ids as the request body with position as a query parameter. Config ids obtained that
 * way, together with a ticket id, feed getTimesLimitListByTicketIdAndConfigId.
 */
package com.zennerix.adsprod.facade.ticket;

import java.math.BigInteger;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Two Java names differ from their paths: getCurrentHourTimesLimitConfigIds calls
 * getCurrentHourTimesLimitConfigIdByTicket, and
 * getCurrentHourTicketPositionTimesLimitByTicketAndPosition calls
 * getCurrentHourListByTicketAndPosition, so renaming a method never changes the endpoint it
 * reaches.
 */
@FeignClient(name = "adsprod-service")
public interface TicketPositionTimesLimitService {

    /**
     * 根据计划Id，获取所有的关联limitConfig
     */
    @RequestMapping(value = "/ticketService/getConfigListByTicketId")
    List<TicketPositionTimesLimitConfig>  getConfigListByTicketId(@RequestParam("ticketId") String ticketId);

    /**
     * 根据Ticket ID 获取当前小时的Config
     */
    @RequestMapping(value = "/ticketService/getCurrentHourTimesLimitConfigByTicket")
    TicketPositionTimesLimitConfig getCurrentHourTimesLimitConfigByTicket(@RequestParam("ticketId") String ticketId);

    /**
     * 根据Ticket Id 获取当前小时的Config Id
     */
    @RequestMapping(value = "/ticketService/getCurrentHourTimesLimitConfigIdByTicket")
    List<Long> getCurrentHourTimesLimitConfigIds(@RequestBody List<BigInteger> ticketIds, @RequestParam("position") String position);

    /**
     * 根据ticket id 和 config id  获取 该config下当前广告位下的具体配置
     */
    @RequestMapping(value = "/ticketService/getTimesLimitListByTicketIdAndConfigId")
    List<TicketPositionTimesLimit> getTimesLimitListByTicketIdAndConfigId(@RequestParam("ticketId") String ticketId, @RequestParam("configId") String configId);

    /**
     * 根据计划Id和广告位，获取当前小时计划下的配置
     */
    @RequestMapping(value = "/ticketService/getCurrentHourListByTicketAndPosition")
    TicketPositionTimesLimit getCurrentHourTicketPositionTimesLimitByTicketAndPosition(@RequestParam("ticketId") String ticketId, @RequestParam("position") String position);

    /**
     * 根据计划Id和广告位，获取当前小时计划的价格配置
     */
    @RequestMapping(value = "/ticketService/getCurrentHourTicketPositionFinalPrice")
    TicketPositionPrice getCurrentHourTicketPositionFinalPrice(@RequestParam("ticketId") String ticketId, @RequestParam("position") String position);
}
