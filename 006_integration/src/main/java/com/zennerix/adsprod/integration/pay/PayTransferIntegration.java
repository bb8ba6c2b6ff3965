/*
 * Sends a transfer request to the pay service and returns its string result. A line is logged
 * before the remote call and the result is logged after it.
 */
package com.zennerix.adsprod.integration.pay;

import com.zennerix.pay.facade.TransferService;
import com.zennerix.pay.facade.model.TransferDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.EnableFeignClients;

@EnableFeignClients(value = {"com.zennerix.pay.facade"})
public class PayTransferIntegration {

    private static final Logger log = LoggerFactory.getLogger(PayTransferIntegration.class);

    @Autowired
    private TransferService transferService;

    public String transfer(TransferDTO transferDTO){
        log.info("正在请求转账。。。");

        // If this call throws, the exception passes to the caller and the result is never logged.
        String result =  transferService.transfer(transferDTO);

        log.info("transfer request result:{}",result);

        return result;
    }

}
