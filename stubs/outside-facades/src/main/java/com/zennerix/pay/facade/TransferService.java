// Stand-in for the pay service's Feign facade TransferService (outside billing service "pay"); answered by stubs/outside-server, which never reports a transfer as done.
package com.zennerix.pay.facade;

import com.zennerix.pay.facade.model.TransferDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "pay")
public interface TransferService {

    /**
     * Answers a JSON text with "success" (boolean), "code" and "msg".
     */
    @RequestMapping(value = "/transferService/transfer", method = RequestMethod.POST)
    String transfer(@RequestBody TransferDTO transferDTO);
}
