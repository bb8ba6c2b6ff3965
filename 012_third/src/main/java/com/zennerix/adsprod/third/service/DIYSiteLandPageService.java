/*
 * Contract for looking up a land page's DIYSiteLandPageInfo by its numeric page id.
 */
package com.zennerix.adsprod.third.service;

import com.zennerix.adsprod.third.model.DIYSiteLandPageInfo;

public interface DIYSiteLandPageService {
    DIYSiteLandPageInfo getByPageId(Long pageId);
}
