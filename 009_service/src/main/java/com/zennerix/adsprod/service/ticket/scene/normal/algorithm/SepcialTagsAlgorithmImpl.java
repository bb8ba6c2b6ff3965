/*
 * Recalls a ticket that shares the tag of the user's most recent valid click, for users in a
 * 20-of-100 hash bucket. The cached "ticketId-tagCode" value is split, and the ticket id must
 * resolve through the ticket service. The set stored for that tag must hold at most 2 entries. The
 * candidates are then scanned for the first one that carries the tag and is not the user's last
 * acquired ticket. Every failed check returns null.
 */
package com.zennerix.adsprod.service.ticket.scene.normal.algorithm;

import com.zennerix.adsprod.facade.tag.Tag;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.TicketService;
import com.zennerix.adsprod.service.ticket.scene.normal.Algorithm;
import com.zennerix.adsprod.service.user.UserService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.utils.TypeHelper;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 根据用户最近一次点击的标签，召回相同标签的广告
 */
@Component
public class SepcialTagsAlgorithmImpl implements Algorithm {

    private static final Logger LOGGER = LoggerFactory.getLogger(SepcialTagsAlgorithmImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    @Autowired
    private TicketService ticketService;
    @Autowired
    private UserService userService;

    @Override
    public int getOrder() {
        // Order value 1, between the machine learning algorithm's 0 and the default algorithm's
        // maximum int.
        return 1;
    }

    @Override
    public TicketCache getBest(TicketRequest ticketRequest, List<TicketCache> tickets) {
        String uid = ticketRequest.getUid();
        if (!containBucket(uid)) {
            return null;
        }
        String value = fetcher.fetchWithSelector(TicketKeyGenerator.User.getValidClickForTagOfLast(uid), String.class, 4);
        if (StringUtils.isBlank(value)) {
            return null;
        }
        String[] unpick = unpick(value);
        if (ArrayUtils.isEmpty(unpick)) {
            return null;
        }
        // Both a ticket id and a tag code are needed; any tokens past the second are ignored.
        if (unpick.length < 2) {
            return null;
        }
        String ticketId = unpick[0];
        String tagCode = unpick[1];
        // 获取标签/广告券
        Ticket ticket = ticketService.get(TypeHelper.castToBigInteger(ticketId));
        if (null == ticket) {
            return null;
        }
        // 获取已经投放了几次
        Set already = fetcher.hfetchWithSelector(TicketKeyGenerator.User.getValidClickForTag(uid), tagCode, Set.class, 4);
        int size = (null == already ? 0 : already.size());
        // Sets of size 0, 1 or 2 allow the recall; from 3 entries on, this algorithm is skipped.
        if (size > 2) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("uid={},tag={} 已经超过2次，不再使用这个算法", uid, tagCode);
            }
            return null;
        }

        // 需要找到上次使用的广告，如果和这次挑选的是一样的就不是
        String lastAcquiredTicketId = null;
        Ticket lastAcquiredTicket = userService.getLastAcquiredTicket(uid);
        if (null != lastAcquiredTicket) {
            lastAcquiredTicketId = String.valueOf(lastAcquiredTicket.getId());
        }

        // 看当前ticket有没有对应的标签
        for (TicketCache ticketCache : tickets) {
            String strTicketId = String.valueOf(ticketCache.getId());
            List<Tag> tags = ticketCache.getTags();
            for (Tag tag : tags) {
                if (StringUtils.equals(tagCode, tag.getCode())) {
                    // When the matching ticket is the last acquired one, the break leaves only its
                    // tag loop and the scan moves on to the next candidate. A null
                    // lastAcquiredTicketId never equals, so the first match is returned.
                    if (StringUtils.equals(strTicketId, lastAcquiredTicketId)) {
                        break;
                    }
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("uid={},tag={},ticket={} 使用算法召回相同标签的广告", uid, tagCode, ticketCache.getId());
                    }
                    return ticketCache;
                }
            }
        }
        return null;
    }

    /**
     * 字符串拆解
     *
     * @param lastValue 最后一次点击的 ticket-tag 格式为123-tag
     */
    private String[] unpick(String lastValue) {
        // Split drops empty tokens, so "-" yields an empty array and "123--a" yields two tokens.
        return StringUtils.split(lastValue, "-");
    }

    /**
     * 是否放入当前的bucket里面
     */
    private boolean containBucket(String uid) {
        int hashCode = uid.hashCode();
        // Uses the same hash as the machine learning bucket but a wider cut: 0-19 pass, so every
        // uid in that 0-4 bucket is also in this one.
        int abs = Math.abs(hashCode % 100);
        return abs < 20;
    }
}
