/*
 * Declares an OpenFeign client for ticket reads and writes on adsprod-service. It fetches a ticket
 * by request body, by id, as a direct ticket for an award, or as an available cached ticket, and
 * it updates status, crowd group and time. Java picks an overload by its argument types, but each
 * overload is bound to its own path, so callers must choose the overload for the endpoint they
 * mean. Ticket ids travel as BigInteger query parameters, while TicketRequest and AwardDto go as
 * request bodies.
 */
package com.zennerix.adsprod.facade.ticket;

import com.zennerix.adsprod.facade.award.AwardDto;

import java.math.BigInteger;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Passing a TicketRequest to get posts to /ticketService/get, while passing a BigInteger id sends
 * it to /ticketService/getTicket. Likewise the four-argument updateTicketStatus targets
 * updateTicketStatusSyncAdsmanager and carries the syncAdsmanager flag, which the three-argument
 * form never sends. groupId and lastStatus are the only optional parameters here and may be passed
 * as null.
 */
@FeignClient(name = "adsprod-service")
public interface TicketService {

    /**
     * 请求主方法
     */
    @RequestMapping(value = "/ticketService/get")
    Ticket get(@RequestBody TicketRequest ticketRequest);

    /**
     * 获取全部ticket
     */
    @Deprecated
    @RequestMapping(value = "/ticketService/getAllTickets")
    List<Ticket> getAllTickets();

    /**
     * 通过广告主id获取其ticketId
     */
    @RequestMapping(value = "/ticketService/getTicketIdsByAdvertiserId")
    List<BigInteger> getTicketIdsByAdvertiserId(@RequestParam("advertiserId") BigInteger advertiserId);

    /**
     * 根据ticketId获取ticket
     */
    @RequestMapping(value = "/ticketService/getTicket")
    Ticket get(@RequestParam("ticketId") BigInteger ticketId);

    /**
     * 更新ticket状态
     *
     * @param status:1 投放 , 2 投放 未审核， 3 暂停 审核不通过
     * @return 是否更新成功
     */
    @RequestMapping(value = "/ticketService/updateTicketStatus")
    boolean updateTicketStatus(@RequestParam("ticketId") BigInteger ticketId, @RequestParam("status") byte status,
                               @RequestParam("reason") int reason) throws IllegalTicketException;

    /**
     * 更新ticket人群包
     */
    @RequestMapping(value = "/ticketService/updateTicketGroupId")
    void updateTicketGroupId(@RequestParam("ticketId") BigInteger ticketId, @RequestParam(name = "groupId", required = false) Long groupId);

    /**
     * 直投广告
     */
    @RequestMapping(value = "/ticketService/getDirectTicket")
    Ticket getDirectTicket(@RequestBody AwardDto awardDto);

    /**
     * 更新ticket状态并是否通知微站
     */
    @RequestMapping(value = "/ticketService/updateTicketStatusSyncAdsmanager")
    boolean updateTicketStatus(@RequestParam("ticketId") BigInteger ticketId, @RequestParam("status") byte status,
                               @RequestParam("reason") int reason, @RequestParam("syncAdsmanager") boolean syncAdsmanager) throws IllegalTicketException;

    /**
     * 根据ticketId获取可用ticket
     */
    @RequestMapping(value = "/ticketService/getAvailableTicket")
    TicketCache getAvailableTicket(@RequestParam("ticketId") BigInteger ticketId);

    /**
     * 根据mediaId adPositionId获取广告权益
     */
    @RequestMapping(value = "/ticketService/getTicketRights")
    List<RightsTicket> getTicketRights(@RequestBody AwardDto awardDto);

    /**
     * 更新ticket时间
     */
    @RequestMapping(value = "/ticketService/updatingTimeIfNecessary")
    void updatingTimeIfNecessary(@RequestParam("ticketId") BigInteger ticketId, @RequestParam(value = "lastStatus", required = false) Byte lastStatus, @RequestParam("updateStatus") Byte updateStatus);
}
