package com.zennerix.adsprod.facade.ticket;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;

/**
 * The three-argument-plus-position getBest maps to the getBest1 path, and the overload that also
 * takes a weight map maps to getBest. Keep these path pairings when editing, because the Java
 * names alone do not show which endpoint each overload calls. Weights are BigDecimal so decimal
 * values pass without binary rounding. setWeight and getWeight key a weight by position and ticket
 * id. Feign sends one body, so the tickets, the advertiser and the weights go in it as named parts.
 */
@FeignClient(name = "adsprod-service")
public interface TicketWeightService {

    /**
     * 通过竞争力模型排序
     *
     * @param ticketCaches 计划列表
     * @param advertiser   广告主情况
     * @param position     广告位
     */
    @RequestMapping(value = "/ticketWeightService/sort")
    List<TicketWithWeight> sort(@RequestPart("ticketCaches") List<TicketCache> ticketCaches, @RequestParam("uid") String uid, @RequestPart("advertiser") Ticket advertiser, @RequestParam("position") String position);

    /**
     * 通过竞争力模型排序，获取最佳候选计划
     */
    @RequestMapping(value = "/ticketWeightService/getBest1")
    TicketCache getBest(@RequestPart("ticketCaches") List<TicketCache> ticketCaches, @RequestParam("uid") String uid, @RequestPart("advertiser") Ticket advertiser, @RequestParam("position") String position);

    /**
     * 获取最佳候选广告主
     */
    @RequestMapping(value = "/ticketWeightService/getBest")
    TicketCache getBest(@RequestPart("ticketCaches") List<TicketCache> ticketCaches, @RequestParam("uid") String uid, @RequestPart("advertiser") Ticket advertiser, @RequestParam("position") String position, @RequestPart("weights") Map<BigInteger, BigDecimal> weights);

    /**
     * 配置初期ticket的权重
     *
     * @param position 广告位
     * @param ticketId 计划号
     * @param weight   权重
     */
    @RequestMapping(value = "/ticketWeightService/setWeight")
    void setWeight(@RequestParam("position") String position, @RequestParam("ticketId") BigInteger ticketId, @RequestParam("weight") BigDecimal weight);

    /**
     * 获取初期ticket对应的权重
     *
     * @param position 广告位
     * @param ticketId 计划号
     * @return 权重
     */
    @RequestMapping(value = "/ticketWeightService/getWeight")
    BigDecimal getWeight(@RequestParam("position") String position, @RequestParam("ticketId") BigInteger ticketId);
}
