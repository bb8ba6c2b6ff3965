/*
 * Chooses a ticket for a small slice of users from a ranked id list stored in the cache under a
 * key built from "MLR", "TICKET" and the position. getBest first tests the uid bucket.
 * getBestFromMachineLearn then reads the list, keeps only the candidates named in it, and weights
 * them in descending order of rank. It passes them, the weights and the user's last acquired
 * ticket to the weight service. Any failed step yields null instead of a ticket.
 */
package com.zennerix.adsprod.service.ticket.scene.normal.algorithm;

import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.service.ticket.scene.normal.Algorithm;
import com.zennerix.adsprod.service.ticket.weight.TicketWeightService;
import com.zennerix.adsprod.service.user.UserService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.utils.KeyBuilder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 机器学习算法
 */
@Component
public class MachineLearningAlgorithmImpl implements Algorithm {

    private static final Logger LOGGER = LoggerFactory.getLogger(MachineLearningAlgorithmImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    @Autowired
    private UserService userService;
    @Autowired
    private TicketWeightService ticketWeightService;

    @Override
    public int getOrder() {
        // Order value 0, below the tag algorithm's 1 and the default algorithm's maximum int.
        return 0;
    }

    @Override
    public TicketCache getBest(TicketRequest ticketRequest, List<TicketCache> tickets) {
        String uid = ticketRequest.getUid();
        String positionId = ticketRequest.getPosition();
        TicketCache best = null;
        if (containBucket(uid)) {
            best = getBestFromMachineLearn(positionId, uid, tickets);
        }

        return best;
    }

    /**
     * 是否需要使用这个算法
     */
    private boolean containBucket(String uid) {
        int hashCode = uid.hashCode();
        // The remainder lies in -99..99, so its absolute value is 0..99 and cannot overflow. Only
        // 0-4 pass, about 5 of every 100 buckets; for example, a hash of -1203 leaves -3, abs 3,
        // which is inside.
        int abs = Math.abs(hashCode % 100);
        return abs < 5;
    }

    /**
     * 从机器学习训练的结果中
     * 获得最合适的广告券
     */
    private TicketCache getBestFromMachineLearn(String positionId, String uid, List<TicketCache> tickets) {
        String value = fetcher.fetchWithSelector(() -> {
            return KeyBuilder.build("MLR", "TICKET", positionId);
        }, String.class, 5);
        if (StringUtils.isBlank(value)) {
            return null;
        }
        String[] array = StringUtils.split(value, ",");
        // A single id gives nothing to rank, so it is rejected. Split drops empty tokens, so
        // "5,,6" counts as two ids.
        if (array.length == 1) {
            return null;
        }
        int w = array.length;

        Map<BigInteger, BigDecimal> definedWeight = Maps.newHashMap();
        List<TicketCache> matchMlr = Lists.newArrayList();
        for (String id : array) {
            for (TicketCache ticketCache : tickets) {
                BigInteger ticketId = ticketCache.getId();
                if (StringUtils.equals(id, String.valueOf(ticketId))) {
                    matchMlr.add(ticketCache);
                    // w drops only on a match, so matched tickets get length, length-1, ... in
                    // list order. For "7,3,9" with only tickets 3 and 9 present, 3 gets 3 and 9
                    // gets 2. A repeated id adds the ticket again and overwrites its weight with
                    // the smaller value.
                    definedWeight.put(ticketId, new BigDecimal(w--));
                    break;
                }
            }
        }

        if (CollectionUtils.isEmpty(matchMlr)) {
            return null;
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[{}] Defined weight: {}", positionId, definedWeight);
        }
        // 上次获得优惠券的信息
        Ticket lastAcquiredTicket = userService.getLastAcquiredTicket(uid);
        // 计算每张广告券的权重，最终挑选出一张
        return ticketWeightService.getBest(matchMlr, uid, lastAcquiredTicket, positionId, definedWeight);
    }
}
