package com.zennerix.adsprod.facade.ticket;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * s2s 数据报表回传,重发
 *
 */
@FeignClient(name = "adsprod-service")
public interface S2sReportService {

	/**
	 * 首轮报表回传
	 * 
	 * @param request
	 */
	@RequestMapping(value = "/fristReport", method = RequestMethod.POST)
	public void fristReport(@RequestBody S2sReportRequest request);

	/**
	 * 数据报表重发
	 */
	@RequestMapping(value = "/retryReport", method = RequestMethod.GET)
	public void retryReport();

	/**
	 * 广告报表回传
	 * 
	 * @param request
	 */
	@RequestMapping(value = "/fristTrack", method = RequestMethod.POST)
	public void fristTrack(@RequestBody S2sTrackRequest request);
}
