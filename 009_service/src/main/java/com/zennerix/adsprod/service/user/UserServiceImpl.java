/*
 * Keeps two per-user records in Redis. One is the ticket a user last acquired, overwritten on each
 * set. The other is the set of activity ids the user has seen, read from a JSON array and written
 * back whole by the caller.
 */
package com.zennerix.adsprod.service.user;

import com.alibaba.fastjson.JSON;
import com.zennerix.adsprod.facade.activity.ActivityKeyGenerator;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Updater;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 用户最近获取的广告券、看过的活动
 */
@Service
public class UserServiceImpl implements UserService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @Override
    public Ticket getLastAcquiredTicket(String userId) {
        return fetcher.fetch(TicketKeyGenerator.User.getUser(userId), Ticket.class);
    }

    @Override
    public void setLastAcquireTicket(Ticket ticket, String userId) {
        updater.update(TicketKeyGenerator.User.getUser(userId), ticket);
    }

    /**
     * Never null: callers add to and remove from the returned set.
     */
    @Override
    public Set<Integer> getUserActRecord(String userId) {
        String raw = fetcher.fetch(ActivityKeyGenerator.User.getUserActRecord(userId), String.class);
        if (StringUtils.isBlank(raw)) {
            // A blank or missing record means nothing has been seen yet; a fresh mutable set is
            // returned so callers can add ids and save it.
            return new HashSet<>();
        }
        // Duplicate ids in the stored array collapse into one entry.
        return new HashSet<>(JSON.parseArray(raw, Integer.class));
    }

    @Override
    public void saveUserActRecord(String userId, Set<Integer> set) {
        updater.update(ActivityKeyGenerator.User.getUserActRecord(userId), set);
    }
}
