/*
 * Contract for storing PageConfig entries and fetching one back by its page code string.
 */
package com.zennerix.adsprod.third.service.landpage;

import com.zennerix.adsprod.third.model.landpage.PageConfig;

public interface PageConfigService {
	
	void saveOrUpdate(PageConfig pageConfig);
	
	PageConfig get(String pageCode);
}
