/*
 * Declares a Feign client for the service registered as adsmedia, so timer code can fetch app
 * entrance ads as a typed ResultModel list.
 */
package com.zennerix.adsprod.timer.integration.app;

import com.zennerix.adsmedia.facade.model.appentrance.AppEntranceAdRO;
import com.zennerix.adsmedia.facade.model.appentrance.QueryAppEntranceParamDTO;
import com.zennerix.warcar.utils.response.ResultModel;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "adsmedia")
public interface AppEntranceFacadeService {

    /**
     * Sends queryParam as the JSON body of a POST to /facade/appEntrance/getList and asks for a
     * UTF-8 JSON reply.
     */
    @RequestMapping(value = "/facade/appEntrance/getList",method = RequestMethod.POST,produces = MediaType.APPLICATION_JSON_VALUE+";charset=UTF-8")
    ResultModel<List<AppEntranceAdRO>> getList(@RequestBody QueryAppEntranceParamDTO queryParam);


}
