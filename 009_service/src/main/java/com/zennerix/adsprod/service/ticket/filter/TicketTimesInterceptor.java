/*
 * Removes tickets whose frequency rules say the requesting user has already reached a limit. Each
 * ticket is checked by its own task on a pool sized from AdsProdConfiguration. The task loads the
 * ticket's rule from the cache and asks a processor for each rule entry whether the user is out of
 * times. The calling thread then waits on every task in submission order, collects the ids to drop
 * and removes them in a final pass, so the list is changed only on the calling thread after all
 * tasks have completed.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.TicketTimesRuleSo;
import com.zennerix.adsprod.service.commons.configure.AdsProdConfiguration;
import com.zennerix.adsprod.service.ticket.filter.times.TimesRuleProcessor;
import com.zennerix.adsprod.service.ticket.filter.times.TimesRuleProcessorFactory;
import com.zennerix.adsprod.service.user.UserStatisticsService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.zennerix.warcar.cache.KeyGenerator;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Deprecated
@Component
public class TicketTimesInterceptor extends AbstractInterceptor implements DisposableBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(TicketTimesInterceptor.class);
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    @Autowired
    private UserStatisticsService userStatisticsService;
    /**
     * Shared by all requests for the bean's lifetime and shut down in destroy.
     */
    private final ExecutorService pool;

    public TicketTimesInterceptor(AdsProdConfiguration configuration) {
        // The queue has no capacity bound, so submit queues tasks rather than rejecting them while
        // the pool is open.
        pool = new ThreadPoolExecutor(configuration.getFilter().getPoolCoreSize(), configuration.getFilter().getMaxinumCoreSize(), 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("times"));
    }

    /**
     * 频次规则的缓存键，推送与过滤共用
     */
    public static KeyGenerator keyGenerator(Map<String, Object> parameters) {
        return TicketKeyGenerator.getTimes(parameters);
    }

    @Override
    public void destroy() {
        // shutdown stops new submissions but lets already queued ticket checks run to completion;
        // a later doIntercept would have its submit rejected with RejectedExecutionException.
        pool.shutdown();
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if (requestModel.isEmpty()) {
            return;
        }

        String uid = requestModel.getUid();
        // Frequency counts are per user, so without a uid no ticket is removed.
        if (StringUtils.isBlank(uid)) {
            return;
        }

        List<Future<ProcessResult>> futures = Lists.newArrayList();
        List<TicketCache> tickets = requestModel.getTickets();
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            // Each task captures only its own ticket and the uid and never touches the ticket
            // list.
            Future<ProcessResult> future = pool.submit(new Callable<ProcessResult>() {
                @Override
                public ProcessResult call() throws Exception {
                    BigInteger ticketId = ticket.getId();
                    Map<String, Object> parameters = Maps.newHashMap();
                    parameters.put("ticketid", ticketId);
                    // The cache key is built from the single "ticketid" parameter, the same key
                    // keyGenerator yields for that map. A missing rule means the ticket has no
                    // frequency limit and is kept.
                    TicketTimesRuleSo rule = fetcher.fetch(TicketKeyGenerator.getTimes(parameters), null, TicketTimesRuleSo.class);
                    if (null == rule) {
                        return ProcessResult.undeleted(ticketId);
                    }

                    List<TicketTimesRuleSo.Entry> entries = rule.getEntries();
                    // Entries are checked in order and the first one over its limit decides; e.g.
                    // with entries A and B, if A reports out of times then B is never consulted.
                    for (TicketTimesRuleSo.Entry entry : entries) {
                        TimesRuleProcessor processor = TimesRuleProcessorFactory.create(userStatisticsService, entry);
                        if (processor.isOutOfTimes(uid, ticketId)) {
                            return ProcessResult.deleted(ticketId);
                        }
                    }
                    return ProcessResult.undeleted(ticketId);
                }
            });
            futures.add(future);
        }

        // BigInteger equality is by value, so ids taken from task results match the ticket ids
        // compared in the last pass.
        Set<BigInteger> deleteds = Sets.newHashSet();
        for (Future<ProcessResult> future : futures) {
            try {
                // get blocks until that ticket's task finishes, so this loop waits for the slowest
                // check.
                ProcessResult result = future.get();
                if (result.deleted) {
                    deleteds.add(result.ticketId);
                }
            } catch (InterruptedException | ExecutionException e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("get:", e);
                }
            }
        }

        // Two tickets with the same id are both removed when that id is in deleteds.
        for (Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext(); ) {
            TicketCache ticket = iterator.next();
            BigInteger ticketId = ticket.getId();
            if (deleteds.contains(ticketId)) {
                requestModel.addFilterMessage(this, String.valueOf(ticketId));
                iterator.remove();
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketTimesInterceptor] remove {}.", ticketId);
                }
            }
        }
    }

    /**
     * Carries a task's verdict back to the calling thread; deleted set to true marks the ticket id
     * for removal.
     */
    private static class ProcessResult {
        boolean deleted;
        BigInteger ticketId;

        static ProcessResult deleted(BigInteger ticketId) {
            ProcessResult o = new ProcessResult();
            o.deleted = true;
            o.ticketId = ticketId;
            return o;
        }

        static ProcessResult undeleted(BigInteger ticketId) {
            ProcessResult o = new ProcessResult();
            o.deleted = false;
            o.ticketId = ticketId;
            return o;
        }
    }
}
