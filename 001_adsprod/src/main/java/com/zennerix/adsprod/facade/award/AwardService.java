/*
 * Declares a Feign client to SERVER_NAME for award operations. Most calls POST a request object as
 * the request body and decode the reply into the return type. createNextUserTicketLogTable is a
 * parameterless GET. AwardServiceFallback implements this same interface with fixed default
 * results.
 */
package com.zennerix.adsprod.facade.award;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import static com.zennerix.adsprod.facade.AdsprodFacadeConstants.SERVER_NAME;

@FeignClient(name = SERVER_NAME)
public interface AwardService {

    @RequestMapping(value = "/awardService/get", method = RequestMethod.POST)
    Award get(@RequestBody AwardDto awardDto);

    @RequestMapping(value = "/awardService/fetch", method = RequestMethod.POST)
    boolean fetch(@RequestBody FetchAwardDto fetchAwardDto);

    @RequestMapping(value = "/awardService/fetchUserAward", method = RequestMethod.POST)
    List<UserAwardVo> fetchUserAward(@RequestBody UserAwardDto userAwardDto);

    /**
     * Takes no arguments, so the server alone decides which table is next; the boolean return is
     * the server's reply.
     */
    @RequestMapping(value = "/awardService/createNextUserTicketLogTable", method = RequestMethod.GET)
    boolean createNextUserTicketLogTable();

    /**
     * Takes the same FetchAwardDto as fetch but returns a FetchCashAwardVo carrying a success flag
     * and a message, not a bare boolean.
     */
    @RequestMapping(value = "/awardService/fetchCash", method = RequestMethod.POST)
    FetchCashAwardVo fetchCash(@RequestBody FetchAwardDto fetchAwardDto);
}
