/*
 * Declares a client for the service registered as adsmanager, with two POST calls: one updates an
 * ad ticket's status and reason, the other records a ticket's coupon-code use. Every argument is
 * sent as a request parameter, not as a request body.
 */
package com.zennerix.adsprod.integration.adsmanager;

import com.zennerix.warcar.utils.response.ResultModel;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "adsmanager")
public interface AdsmanagerIntegration {


    /**
     * Requires id, reason and status, and returns the remote ResultModel as it comes back.
     */
    @RequestMapping(value = "/adsmanager/updateAdTicket",consumes = "application/json;charset=UTF-8",method = RequestMethod.POST)
    ResultModel update(@RequestParam(required = true,name = "id")  Long id, @RequestParam(required = true,name = "reason")  Integer reason, @RequestParam(required = true,name = "status")  Short status);


    /**
     * firstShowTime and useTime carry no explicit required flag, while the other five parameters
     * set required to true.
     */
    @RequestMapping(value = "/adsmanager/updateTicketCouponsCode",consumes = "application/json;charset=UTF-8",method = RequestMethod.POST)
    ResultModel updateTicketCouponsCode(@RequestParam(required = true,name = "ticketId")  Long ticketId, @RequestParam(required = true,name = "status")  Short status, @RequestParam(name = "firstShowTime")  Long firstShowTime, @RequestParam(name = "useTime") Long useTime, @RequestParam(required = true,name = "usePositionId") String usePositionId, @RequestParam(required = true,name = "bindDeviceNo") String bindDeviceNo,@RequestParam(required = true,name = "couponsCode") String couponsCode);

}
