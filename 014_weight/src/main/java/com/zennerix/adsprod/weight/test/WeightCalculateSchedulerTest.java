/*
 * Web endpoint that runs the weight scheduler on demand. A GET to /test/schedule calls
 * WeightCalculateScheduler.schedule in the request thread and returns true once it finishes.
 */
package com.zennerix.adsprod.weight.test;

import com.zennerix.adsprod.weight.mongo.service.TicketGlobalArpuService;
import com.zennerix.adsprod.weight.mongo.service.TicketNarpuService;
import com.zennerix.adsprod.weight.scheduler.WeightCalculateScheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
public class WeightCalculateSchedulerTest {

    Logger logegr = LoggerFactory.getLogger(WeightCalculateSchedulerTest.class);

    @Autowired
    WeightCalculateScheduler weightCalculateScheduler;

    @Autowired
    TicketNarpuService ticketNarpuService;

    @Autowired
    private TicketGlobalArpuService ticketGlobalArpuService;

    @RequestMapping(value = "/schedule", method = RequestMethod.GET)
    public boolean scheduleTest(){
        // An exception thrown by schedule propagates out of this handler, so true is returned only
        // when the run completes without throwing.
        weightCalculateScheduler.schedule();
        return true;
    }
}
