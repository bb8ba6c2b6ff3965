/*
 * Exposes cache pushes over REST. Both push forms end in CachePushableBus.push with a service
 * name, header parameters and raw bytes, and the bus routes each push by that name.
 */
package com.zennerix.adsprod.pushable.commons;

import com.zennerix.adsprod.common.pushable.CachePushableBus;
import com.zennerix.adsprod.facade.commons.CachePushException;
import com.zennerix.adsprod.facade.commons.CachePushableEntity;
import com.zennerix.adsprod.facade.commons.CachePushableService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 缓存推送API：把推送交给{@link CachePushableBus}，由同名{@code @CachePush}的Pushable写缓存
 */
@RestController
public class CachePushableServiceImpl implements CachePushableService {

    @Autowired
    private CachePushableBus cachePushableBus;

    /**
     * The body is optional, so a push with no body passes null data on to the bus; every query
     * parameter of the request goes into headerParams.
     */
    @Override
    public String push(@PathVariable("serviceName") String serviceName, @RequestParam Map<String, Object> headerParams,
                       @RequestBody(required = false) byte[] data) throws CachePushException {
        cachePushableBus.push(serviceName, headerParams, data);
        // The fixed reply is sent only when the bus returns normally; a CachePushException
        // propagates to the caller instead.
        return "success";
    }

    @Override
    public String push(@RequestBody CachePushableEntity entity) throws CachePushException {
        // The entity form unpacks the JSON body and delegates to the path form, so both share one
        // bus call.
        return push(entity.getServiceName(), entity.getHeaderParams(), entity.getData());
    }
}
