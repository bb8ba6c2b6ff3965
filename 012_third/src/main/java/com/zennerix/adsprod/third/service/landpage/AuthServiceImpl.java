package com.zennerix.adsprod.third.service.landpage;

import com.zennerix.adsprod.third.model.landpage.Auth;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Auths live in the Redis hash AD:LANDPAGE:AUTH, field cookieId, value the JSON Auth. A cookie id
 * has permission for an auth value (page id) listed in its Auth; a null cookie id or value has none.
 */
@Service
public class AuthServiceImpl implements AuthService {

    static final KeyGenerator AUTH = () -> KeyBuilder.build("AD", "LANDPAGE", "AUTH");

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @Override
    public void saveOrUpdate(Auth auth) {
        updater.hupdate(AUTH, auth.getCookieId(), auth);
    }

    @Override
    public boolean hasPermission(String cookieId, String auth) {
        if (cookieId == null || auth == null) {
            return false;
        }
        Auth stored = fetcher.hfetch(AUTH, cookieId, Auth.class);
        return stored != null && stored.getAuths() != null && stored.getAuths().contains(auth);
    }
}
