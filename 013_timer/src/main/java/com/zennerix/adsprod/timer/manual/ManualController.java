/*
 * Exposes two GET endpoints under /manual, each running one injected job's execute method in the
 * request thread and then answering with a fixed text.
 */
package com.zennerix.adsprod.timer.manual;

import com.zennerix.adsprod.timer.jobs.DirectMaterialCTRJob;
import com.zennerix.adsprod.timer.jobs.TicketStatusRefreshJob;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manual")
public class ManualController {
	@Autowired
	private DirectMaterialCTRJob directMaterialCTRJob;
	@Autowired
	private TicketStatusRefreshJob ticketStatusRefreshJob;
	
	@RequestMapping(value = "/materialCtr", method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
	public String materialCtr() {
		// If execute throws, the exception leaves this method and the "Success" reply is not sent.
		directMaterialCTRJob.execute();
		return "Success";
	}

	@GetMapping("/status_refresh")
	public String statusRefresh(){
		ticketStatusRefreshJob.execute();
		// Lower-case, unlike the materialCtr reply, so callers matching the text must check each
		// endpoint separately.
		return "success";
	}

}
