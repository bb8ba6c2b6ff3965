/*
 * Stores and reads page configs in one Redis hash through the shared jedis fetcher and updater
 * beans, keyed by each config's pageId.
 */
package com.zennerix.adsprod.third.service.landpage;

import com.zennerix.adsprod.third.model.landpage.PageConfig;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Page configs live in the Redis hash AD:LANDPAGE:CONFIG, field pageId, value the JSON PageConfig.
 * An unknown page code gives null.
 */
@Service
public class PageConfigServiceImpl implements PageConfigService {

    static final KeyGenerator PAGE_CONFIG = () -> KeyBuilder.build("AD", "LANDPAGE", "CONFIG");

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @Override
    public void saveOrUpdate(PageConfig pageConfig) {
        // The field is the config's own pageId, so saving again with the same id replaces the
        // earlier config.
        updater.hupdate(PAGE_CONFIG, pageConfig.getPageId(), pageConfig);
    }

    @Override
    public PageConfig get(String pageCode) {
        // The page code is looked up as a hash field, so it must equal the pageId given when the
        // config was saved.
        return fetcher.hfetch(PAGE_CONFIG, pageCode, PageConfig.class);
    }
}
