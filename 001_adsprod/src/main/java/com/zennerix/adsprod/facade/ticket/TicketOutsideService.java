/*
 * Declares a Spring Cloud OpenFeign client for the service named adsprod-service, whose runtime
 * proxy turns each method into an HTTP call under /ticketOutsideService/ and returns the response
 * body as a String. Callers need no state or call order, since every call is independent. Simple
 * values go as query parameters and DTOs as the request body. ua, referrer and spm are optional,
 * and the other named parameters are required. In getNewTicketUrl, isSupplement is a string, 0 or
 * 1 as documented. The Java parameter referer is sent under the query name referrer. The whole
 * interface is deprecated.
 */
package com.zennerix.adsprod.facade.ticket;

import com.zennerix.adsprod.facade.award.MediaActivityRequest;
import com.zennerix.adsprod.facade.award.OutSideDto;

import java.math.BigInteger;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description 广告定向外部链接服务
 */
@Deprecated
@FeignClient(name = "adsprod-service")
public interface TicketOutsideService {

    /**
     * Sends only assetId and ip, both required, with none of the ua, referrer or spm values the
     * newer lookup adds.
     */
    @Deprecated
    @RequestMapping("/ticketOutsideService/getTicketUrl")
    String getTicketUrl(@RequestParam("assetId") String assetId,
                               @RequestParam("ip") String ip);


    /**
     * @param assetId
     * @param ip
     * @param isSupplement 补量:0-不是,1-是
     * @param ua
     * @param referer
     * @param spm
     * @return
     */
    @RequestMapping("/ticketOutsideService/getNewTicketUrl")
    String getNewTicketUrl(@RequestParam("assetId") String assetId,
                           @RequestParam("ip") String ip,
                           @RequestParam("isSupplement") String isSupplement,
                           @RequestParam(value = "ua",required = false) String ua,
                           @RequestParam(value = "referrer",required = false) String referer,
                           @RequestParam(value = "spm",required = false) String spm);

    /**
     * Sends the OutSideDto as the body with ua and referrer as optional query parameters, and
     * again the Java name referer maps to the query name referrer.
     */
    @RequestMapping("/ticketOutsideService/getNewActivityTicketUrl")
    String getNewActivityTicketUrl(@RequestBody OutSideDto outSideDto,
                                   @RequestParam(value = "ua",required = false) String ua,
                                   @RequestParam(value = "referrer",required = false) String referer);


    /**
     * Sends the whole MediaActivityRequest as the body and returns the response text. The next
     * method sends url, ticketId and positionId, all required, with the BigInteger id written as
     * text.
     */
    @Deprecated
    @RequestMapping("/ticketOutsideService/getMediaRedirctUrl")
    String getMediaRedirctUrl(@RequestBody MediaActivityRequest mediaRequest);

    /**
     * @Description: 获取广告主传过来的url
     * @Param: [url]参数化采集前的页面或应用URL
     * @return: String
     */
    @RequestMapping("/ticketOutsideService/generateAdvertiserUrl")
    String generateAdvertiserUrl(@RequestParam("url") String url,
                                 @RequestParam("ticketId") BigInteger ticketId,
                                 @RequestParam("positionId") String positionId
                                 );
}
