/*
 * Passes HTTP requests for today's position-group budget straight to the facade service.
 */
package com.zennerix.adsprod.service.http.controller;

import com.zennerix.adsprod.facade.media.PositionGroupService;

import java.math.BigInteger;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  广告位组
 */
@RestController
public class PositionGroupController {

    @Autowired
    private PositionGroupService positionGroupService;

    /**
     * Without a method restriction, this mapping accepts any HTTP method. The ticketId is bound
     * from the request parameter of the same name and is null when it is absent.
     */
    @RequestMapping("/position_group/getBudgetOfToday")
    public Map<String, Long> getBudgetOfToday(BigInteger ticketId) {
        return positionGroupService.getBudgetOfToday(ticketId);
    }
}
