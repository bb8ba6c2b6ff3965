/*
 * Offers HTTP endpoints under /manual that accept any request method. One runs the weight
 * calculation on demand. The other sends a hard-coded sample TicketHourWeight through the Kafka
 * sender. Both return a success ResultModel.
 */
package com.zennerix.adsprod.weight.scheduler.manual;

import com.zennerix.adsprod.weight.kafka.KafkaSender;
import com.zennerix.adsprod.weight.model.TicketHourWeight;
import com.zennerix.adsprod.weight.scheduler.WeightCalculateScheduler;
import com.zennerix.warcar.utils.response.ResultModel;
import com.zennerix.warcar.utils.response.ResultModelFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manual")
public class ManualController {

    @Autowired
    private WeightCalculateScheduler weightCalculateScheduler;

    /**
     * This dependency is optional, so the field stays null when no KafkaSender bean exists.
     */
    @Autowired(required=false)
    private KafkaSender kafkaSender;

    @RequestMapping("/weightCalculate")
    public ResultModel weightCalculate() {
        weightCalculateScheduler.schedule();
        return ResultModelFactory.SUCCESS();
    }

    @RequestMapping("/test")
    public ResultModel test() {
        TicketHourWeight ticketHourWeight = new TicketHourWeight();
        ticketHourWeight.setAppkey("www");
        ticketHourWeight.setBusiness("ad-1");
        ticketHourWeight.setCertificateId(1);
        // With no KafkaSender bean this call throws NullPointerException, and the endpoint does
        // not reach the success response.
        kafkaSender.send(ticketHourWeight);
        return ResultModelFactory.SUCCESS();
    }

}
