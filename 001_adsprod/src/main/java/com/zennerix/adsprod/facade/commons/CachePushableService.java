package com.zennerix.adsprod.facade.commons;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <b>描述: 缓存推送API</b>
 * <pre>
 * 缓存推送
 * </pre>
 */
@Deprecated
@FeignClient(value = "adsprod-pushable")
public interface CachePushableService {

	/**
	 * 向指定的Service推数据
	 * @param serviceName 服务名称
	 * @param headerParams 头部信息
	 * @param data 数据
	 */
	@Deprecated
    @RequestMapping(value = "/cachePushableService/push0/{serviceName}", method = RequestMethod.POST)
    public String push(@PathVariable("serviceName") String serviceName, @RequestParam Map<String, Object> headerParams, @RequestBody byte[] data) throws CachePushException;

	/**
	 * 向指定的Service推数据
	 * @param entity 推送内容
	 */
	@RequestMapping(value = "/cachePushableService/push", method = RequestMethod.POST)
    public String push(@RequestBody CachePushableEntity entity)throws CachePushException;
}
