/*
 * Ranks candidate tickets for a position and picks one, with per-position weights kept in Redis
 * hashes through the fetcher and updater. sort sends one task per ticket to its own thread pool.
 * Each task resolves a weight (the caller's map, then the stored weight, then zero), copies id,
 * domain code and tags, and adds the user's view count for today. Results are gathered in
 * submission order and sorted by TicketWithWeight's natural ordering. getBest then lets getNext
 * choose between the head of that list and a later ticket whose class tag differs from the last
 * ticket served.
 */
package com.zennerix.adsprod.service.ticket.weight;

import com.zennerix.adsprod.facade.tag.Tag;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketWithWeight;
import com.zennerix.adsprod.service.commons.configure.AdsProdConfiguration;
import com.zennerix.adsprod.service.user.UserStatisticsService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class TicketWeightServiceImpl implements TicketWeightService {
    private final static Logger LOGGER = LoggerFactory.getLogger(TicketWeightServiceImpl.class);

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;
    @Autowired
    private UserStatisticsService userStatisticsService;

    private ExecutorService pool;

    /**
     * Pool sizes come from configuration. Because the queue is unbounded, ThreadPoolExecutor only
     * adds threads past the core size when the queue is full, which never happens here.
     */
    public TicketWeightServiceImpl(AdsProdConfiguration adsProdConfiguration) {
        pool = new ThreadPoolExecutor(adsProdConfiguration.getWeight().getPoolCoreSize(),
                adsProdConfiguration.getWeight().getMaxinumCoreSize(), 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory("ws"));
    }

    @PreDestroy
    public void destroy() {
        // Tasks already queued still run after shutdown, but new sort calls will have their
        // submissions rejected.
        pool.shutdown();
    }

    @Override
    public void setWeight(String position, BigInteger ticketId, BigDecimal weight) {
        if (StringUtils.isBlank(position)) {
            return;
        }
        if (null == ticketId) {
            return;
        }
        // One hash per position holds the weights, with the ticket id's decimal string as the
        // field. Blank positions and null ids are silently ignored.
        updater.hupdate(TicketKeyGenerator.Weight.getWeight(position), String.valueOf(ticketId), weight);
    }

    @Override
    public BigDecimal getWeight(String position, BigInteger ticketId) {
        if (StringUtils.isBlank(position)) {
            return null;
        }
        if (null == ticketId) {
            return null;
        }
        // Reads the same field that setWeight writes, with a null default, so a ticket that was
        // never weighted yields null.
        return fetcher.hfetch(TicketKeyGenerator.Weight.getWeight(position), String.valueOf(ticketId), null,
                BigDecimal.class);
    }

    @Override
    public List<TicketWithWeight> sort(List<TicketCache> tickets, String uid, Ticket last, String position) {
        return sort(tickets, uid, last, position, null);
    }

    @Override
    public TicketCache getBest(List<TicketCache> tickets, String uid, Ticket last, String position) {
        return getBest(tickets, uid, last, position, null);
    }

    @Override
    public TicketCache getBest(List<TicketCache> tickets, String uid, Ticket last, String position,
                               Map<BigInteger, BigDecimal> definedWeight) {
        // getNext reads element 0 of the sorted list, so null is returned when no ticket could be
        // scored. The chosen entry is then mapped back to its TicketCache by id, and null is
        // returned if no id matches.
        List<TicketWithWeight> rst = sort(tickets, uid, last, position, definedWeight);
        // Happens for an empty ticket list, or when every scoring task failed.
        if (rst.isEmpty()) {
            return null;
        }
        TicketWithWeight finalTicket = getNext(rst, last, position);
        // Matches by id against the caller's original list, so the returned object is the caller's
        // TicketCache, not a copy.
        for (TicketCache ticket : tickets) {
            if (ticket.getId().equals(finalTicket.getTicketId())) {
                return ticket;
            }
        }
        return null;
    }

    private List<TicketWithWeight> sort(List<TicketCache> tickets, String uid, Ticket last, String position,
                                        Map<BigInteger, BigDecimal> definedWeight) {
        // 待排序的ticket
        List<TicketWithWeight> rst = Lists.newArrayList();

        List<Future<TicketWithWeight>> futures = Lists.newArrayList();
        for (TicketCache ticket : tickets) {
            // Each lambda captures its own ticket. The Redis weight read and the view count for
            // every ticket therefore run in parallel on the pool.
            Future<TicketWithWeight> future = pool.submit(() -> {
                BigInteger ticketId = ticket.getId();
                // 权重
                BigDecimal weight = null;
                // Precedence is the caller-defined weight first, then the stored weight for this
                // position, then zero. For example, with definedWeight {7: 5} and a stored weight
                // of 2 for ticket 7, the weight used is 5.
                if (MapUtils.isNotEmpty(definedWeight)) {
                    weight = definedWeight.get(ticketId);
                }
                if (null == weight) {
                    weight = getWeight(position, ticketId);
                }
                if (null == weight) {
                    // 如果为空就给默认值0
                    weight = new BigDecimal(0);
                }

                TicketWithWeight ticketWithWeight = new TicketWithWeight(weight);
                ticketWithWeight.setTicketId(ticketId);
                ticketWithWeight.setDomainCode(ticket.getDomainCode());
                // 分类透出，diversity
                ticketWithWeight.setTags(ticket.getTags());

                // The view count of this uid for the ticket today travels with the weight, for use
                // in TicketWithWeight's ordering or by callers.
                long count = userStatisticsService.countViewOfToday(uid, ticketId);
                ticketWithWeight.setCount(count);
                return ticketWithWeight;
            });
            futures.add(future);
        }
        for (Future<TicketWithWeight> future : futures) {
            try {
                // Blocks in submission order. A failed or interrupted task is logged and dropped,
                // so the result can hold fewer entries than the tickets passed in.
                TicketWithWeight ticketWithWeight = future.get();
                rst.add(ticketWithWeight);
            } catch (InterruptedException | ExecutionException e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("get:", e);
                }
            }
        }

        // 排序
        Collections.sort(rst);
        // The logged list is already in sorted order.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Sorted: {}", rst);
        }
        return rst;
    }

    private TicketWithWeight getNext(List<TicketWithWeight> tickets, Ticket last, String position) {
        // The head of the sorted list is the default choice. Every early return below keeps it.
        TicketWithWeight next = tickets.get(0);
        //首次下发，不需要做多样性
        if (last == null) {
            return next;
        }
        //需要排序，不需要做多样性
        if (StringUtils.isNotBlank(fetcher.hfetch(TicketKeyGenerator.getKeyGeneratorByPositionDomainiCode(),
                position, String.class))) {
            return next;
        }
        // This set holds the attribute tag codes. A ticket's class tag is its first tag whose code
        // is not in this set.
        Set<String> set = fetcher.fetch(
                TicketKeyGenerator.getAttributeTag(), Set.class);
        if (CollectionUtils.isEmpty(set)) {
            return next;
        }
        //候选tickets中不存在与上次相同分类的，不需要做多样性
        if (!existsWithAttributeTag(tickets, set, excludeAttributeTag(last.getTags(),
                set))) {
            return next;
        }

        // 如果这两个ticket的分类相同
        if (StringUtils.equals(excludeAttributeTag(last.getTags(), set),
                excludeAttributeTag(next.getTags(), set))) {
            // 找到另一个分类不同的ticket
            TicketWithWeight firstDifferentWithTag =
                    getFirstDifferentWithTagByClassTag(
                            tickets, set, excludeAttributeTag(last.getTags(), set));
            // Example: the last ticket had class A and the sorted candidates have classes [A, A,
            // B], so the third ticket (class B) is chosen. With [B, A], the head B is returned
            // unchanged.
            if (null != firstDifferentWithTag) {
                return firstDifferentWithTag;
            }
        }
        return next;
    }
    /**
     * Uses StringUtils.equals, so two tickets with no class tag (null) count as the same class.
     */
    private static boolean existsWithAttributeTag(List<TicketWithWeight> tickets,
                                                  Set<String> set, String lastTag) {
        for (TicketWithWeight ticket : tickets) {
            if (StringUtils.equals(excludeAttributeTag(ticket.getTags(), set),
                    lastTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks in sorted order, so the result is the best-ranked ticket of a different class. It
     * returns null when every candidate shares lastTag.
     */
    private static TicketWithWeight getFirstDifferentWithTagByClassTag(List<TicketWithWeight> tickets, Set<String> set
            , String lastTag) {
        for (TicketWithWeight ticket : tickets) {
            if (!StringUtils.equals(excludeAttributeTag(ticket.getTags(), set),
                    lastTag)) {
                return ticket;
            }
        }
        return null;
    }
    /**
     * Example: tags ["1","2"] with attribute set {"1"} give "2". It returns null when the list is
     * empty or every code is in the set.
     */
    private static String excludeAttributeTag(List<Tag> list, Set<String> set) {
        for (Tag tag : list) {
            if (!set.contains(tag.getCode())) {
                return tag.getCode();
            }
        }
        return null;
    }

    /**
     * Runs the example from excludeAttributeTag and prints "2".
     */
    public static void main(String[] args) {

        Tag t = new Tag();
        t.setCode("1");

        Tag t1 = new Tag();
        t1.setCode("2");

        List<Tag> list = new ArrayList<>();
        list.add(t);
        list.add(t1);

        Set<String> set = new HashSet<>();
        set.add("1");
        System.out.println(excludeAttributeTag(list, set));

    }

    /**
     * Same check as existsWithAttributeTag, but it compares domain codes directly, with null equal
     * to null.
     */
    private static boolean existsWithTag(List<TicketWithWeight> tickets, String domainOfLast) {
        for (TicketWithWeight ticket : tickets) {
            if (StringUtils.equals(ticket.getDomainCode(), domainOfLast)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first ticket in list order whose domain code differs, or null if none does.
     */
    private static TicketWithWeight getFirstDifferentWithTag(List<TicketWithWeight> tickets, String domainOfLast) {
        for (TicketWithWeight ticket : tickets) {
            if (!StringUtils.equals(ticket.getDomainCode(), domainOfLast)) {
                return ticket;
            }
        }
        return null;
    }

}
