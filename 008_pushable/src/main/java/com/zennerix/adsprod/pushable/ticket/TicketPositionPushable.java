/*
 * Applies ticket-to-position white/black list rules. Push only enqueues; one consumer thread polls
 * the queue and, while holding a ZooKeeper distributed lock, runs consumeEntry for each entry.
 * consumeEntry reads all cached positions, fans the per-position list rewrite out to a worker
 * pool, and writes the white and black list hashes plus per-kind ticket sets. A monitor checks
 * every minute for queue backlog and for a task running over a minute, using lastTaskStartTime,
 * which the consumer sets and resets. Spring's afterPropertiesSet starts the consumer and monitor,
 * and destroy drains and stops them.
 */
package com.zennerix.adsprod.pushable.ticket;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.TicketPositionRuleSo;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.warcar.integration.distributed.DistributedLock;
import com.zennerix.warcar.integration.distributed.zk.ZooKeeperDistributedLock;
import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.warcar.message.Message;
import com.zennerix.warcar.message.MessageSender;
import com.zennerix.warcar.utils.JsonHelper;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.zennerix.warcar.zk.ZkClientHolder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * <p>位置推送</p>
 *
 * <p>代码实现思路：</p>
 *
 * 1、<i>push</i>只把请求放入队列，由单个消费线程在分布式锁保护下依次处理
 */
@Component
@CachePush("TICKET_POSITION_RULE")
public class TicketPositionPushable implements Pushable, InitializingBean, DisposableBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketPositionPushable.class);
    /**
     * Analysis pool size is the processor count plus one; for example, 8 processors give 9 fixed
     * threads.
     */
    private static final int DEFAULT_CORE_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Runs the per-position tasks of consumeEntry. Its queue has no capacity limit, so submits
     * never block.
     */
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(
            DEFAULT_CORE_SIZE, DEFAULT_CORE_SIZE, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            new NamedThreadFactory("position-pushable"));
    /**
     * One thread only, so entries are consumed one at a time in queue order.
     */
    private final ThreadPoolExecutor consumePool = new ThreadPoolExecutor(1, 1,
            0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
            new NamedThreadFactory("queue-take"));
    private final ScheduledExecutorService consumeMonitor = new ScheduledThreadPoolExecutor(1,
            new NamedThreadFactory("queue-monitor"));
    private final BlockingQueue<Entry> queue = new LinkedBlockingQueue<>();
    /**
     * Zero means no entry is being processed. A non-zero value is the epoch millisecond at which
     * the current entry started.
     */
    private final AtomicLong lastTaskStartTime = new AtomicLong(0);
    /**
     * Volatile so the consumer thread sees the write made by destroy on another thread.
     */
    private volatile boolean shutdown = false;

    @Autowired
    @Qualifier("jedisFetcher")
    protected Fetcher fetcher;
    @Autowired
    @Qualifier("jedisUpdater")
    protected Updater updater;
    @Autowired
    protected DistributedLock distributedLock;
    @Autowired
    protected MessageSender messageSender;

    /**
     * Every instance using this lock path excludes the others, so only one consumer anywhere
     * applies an entry at a time.
     */
    @Bean
    public DistributedLock distributedLock(ZkClientHolder zkClientHolder) {
        return new ZooKeeperDistributedLock(zkClientHolder, "/warcar/distributed_locks/ticket_position_pushable");
    }

    @Override
    public void push(Map<String, Object> parameters, byte[] data) {
        Entry e = Entry.of(parameters, data);
        // If the offer fails, the oldest queued entry is taken off, logged and discarded, then the
        // offer is retried. An interrupt during take is logged and the loop retries.
        while (!queue.offer(e)) {
            try {
                Entry entry = queue.take();
                LOGGER.warn("Queue is full! No process entry: " + JsonHelper.convert(entry));
            } catch (InterruptedException e1) {
                LOGGER.error("take: ", e1);
            }
        }
    }

    @Override
    public void destroy() throws Exception {
        // The flag is set before shutdown so the consumer loop leaves only once the queue is
        // empty. awaitTermination waits for that drain, then the analysis pool is shut down, and
        // the monitor is stopped last.
        shutdown = true;
        consumePool.shutdown();
        consumePool.awaitTermination(Integer.MAX_VALUE, TimeUnit.MINUTES);
        pool.shutdown();
        consumeMonitor.shutdownNow();
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        this.startConsumeThread();
        this.startConsumeMonitor();
    }

    private void startConsumeThread() {
        consumePool.execute(() -> {
            do {
                Entry entry = null;
                try {
                    // The one-second timeout yields a null entry when idle, letting the loop
                    // re-check the shutdown flag at least once a second.
                    entry = queue.poll(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LOGGER.error("take: ", e);
                }
                // The lock is taken on every pass, even with no entry, and released in the finally
                // below only if it was had.
                boolean acquire = distributedLock.acquire(Integer.MAX_VALUE, TimeUnit.MILLISECONDS);
                try {
                    // Without the lock the entry is logged and dropped, not re-queued.
                    if (null != entry && acquire) {
                        lastTaskStartTime.set(System.currentTimeMillis());
                        consumeEntry(entry.parameters, entry.data);
                    } else if (null != entry) {
                        LOGGER.error("Lock not acquired! No process entry: " + JsonHelper.convert(entry));
                    }
                } catch (Exception e) {
                    LOGGER.error("consumeEntry: ", e);
                } finally {
                    if (acquire) {
                        distributedLock.release();
                    }
                    // Reset on every pass, including failures, so the monitor never counts idle
                    // time as a long-running task.
                    lastTaskStartTime.set(0);
                }
            } while (!shutdown || queue.size() != 0);
            LOGGER.info("shutdown now!");
        });
    }

    private void startConsumeMonitor() {
        // The first check runs one minute after start, and each later one runs a minute after the
        // previous finishes.
        consumeMonitor.scheduleWithFixedDelay(() -> {
            int size = queue.size();
            if (size > 0 && LOGGER.isInfoEnabled()) {
                LOGGER.info("The core pool size: {}, queue size: {}", consumePool.getCorePoolSize(), size);
            }

            long startTime = lastTaskStartTime.get();
            // The alert fires while a single entry has run 60000 ms or more. For example, a task
            // started at 1000 ms alerts on any check at or after 61000 ms, and repeats each minute
            // until it finishes.
            if (startTime != 0 && System.currentTimeMillis() >= (startTime + 60000)) {
                String message = String.format("当前线程处理时间超过1分钟，队列长度：%d",  size);
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn(message);
                }
                messageSender.send2(new Message(message));
            }
        }, 1, 1, TimeUnit.MINUTES);
    }

    /**
     * Computes the ticket's place in every position's white or black list and its membership in
     * the undefined, white-conf and black-conf sets. All its key reads and writes run on the
     * consumer thread while the distributed lock is held.
     */
    private void consumeEntry(Map<String, Object> parameters, byte[] data) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Starting refresh cache...");
        }
        long begin = System.currentTimeMillis();
        long start = System.currentTimeMillis();
        Object ticketid = parameters.get("ticketid");
        if (null == ticketid) {
            return;
        }
        String strTicketId = String.valueOf(ticketid);

        // With no positions cached, the method returns before touching any key, so the ticket's
        // previous state stays as it is.
        Map<String, Position> positions = fetcher.hfetchall(TicketKeyGenerator.Media.getPositions(), null, Position.class);
        if (MapUtils.isEmpty(positions)) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("[{}] Fetching position is empty!", strTicketId);
            }
            return;
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("[{}] Fetching position size {} in {} ms", strTicketId, positions.size(), System.currentTimeMillis() - start);
        }

        start = System.currentTimeMillis();
        KeyGenerator undefined = TicketKeyGenerator.Filter.getPositionUndefined();
        KeyGenerator whiteList = TicketKeyGenerator.Filter.getPositionDefinedWhiteList();
        KeyGenerator blackList = TicketKeyGenerator.Filter.getPositionDefinedBlackList();
        KeyGenerator whiteConf = TicketKeyGenerator.Filter.getPositionDefinedWhiteConf();
        KeyGenerator blackConf = TicketKeyGenerator.Filter.getPositionDefinedBlackConf();
        // The ticket leaves both conf sets up front. The success path adds it back to exactly one,
        // and the empty-rule paths leave it only in the undefined set.
        this.removeOfKv(whiteConf, strTicketId);
        this.removeOfKv(blackConf, strTicketId);

        // An empty body means the ticket has no position restriction: it is marked undefined and
        // scrubbed from every position's white and black lists.
        if (ArrayUtils.isEmpty(data)) {
            this.addOfKv(undefined, strTicketId);
            this.removeOfMap(whiteList, strTicketId);
            this.removeOfMap(blackList, strTicketId);
            return;
        }
        TicketPositionRuleSo rule = JsonHelper.convert(data, TicketPositionRuleSo.class);

        Set<String> definedPositions = rule.getPositions();
        if (CollectionUtils.isEmpty(definedPositions)) {
            this.addOfKv(undefined, strTicketId);
            this.removeOfMap(whiteList, strTicketId);
            this.removeOfMap(blackList, strTicketId);
            return;
        }
        // From here on the ticket has defined positions, so it leaves the undefined set before the
        // lists are rebuilt.
        this.removeOfKv(undefined, strTicketId);

        long resetTime = System.currentTimeMillis() - start;
        AtomicLong index = new AtomicLong(0);
        int size = positions.size();
        List<Future<Long>> futures = Lists.newArrayList();
        // Both hashes are read once, before the fan-out. Each task reads and mutates only its own
        // position's sets, and the concurrent output maps take writes from many pool threads.
        Map<String, Set> whiteListMap = hfetchall(whiteList);
        Map<String, Set> blackListMap = hfetchall(blackList);
        ConcurrentMap<String, String> whiteHmap = Maps.newConcurrentMap();
        ConcurrentMap<String, String> blackHmap = Maps.newConcurrentMap();
        boolean isBlack = rule.isBlackList();
        start = System.currentTimeMillis();
        // Every cached position is rewritten, not only the defined ones, which removes the ticket
        // from positions the rule no longer names. Example: black rule {p1}, cached p1 and p2;
        // p1's black set gains the ticket, and the ticket is removed from p1's white set and from
        // both of p2's sets.
        for (String position : positions.keySet()) {
            Future<Long> future = pool.submit(() -> {
                try {
                    Set<String> whites = whiteListMap.get(position);
                    Set<String> blacks = blackListMap.get(position);
                    if (null == whites) {
                        whites = new HashSet<>();
                    }
                    if (null == blacks) {
                        blacks = new HashSet<>();
                    }
                    // Removing before re-adding lets a ticket that switched between white and
                    // black leave the old list for that position.
                    blacks.remove(strTicketId);
                    whites.remove(strTicketId);
                    if (isBlack && definedPositions.contains(position)) {
                        blacks.add(strTicketId);
                    }
                    if (!isBlack && definedPositions.contains(position)) {
                        whites.add(strTicketId);
                    }
                    whiteHmap.put(position, JsonHelper.convert(whites));
                    blackHmap.put(position, JsonHelper.convert(blacks));
                } catch (Exception e) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("run: ", e);
                    }
                }
                // The counter counts completed tasks, failed ones included, so the value reflects
                // completion order, not this position's submission index.
                return index.incrementAndGet();
            });
            futures.add(future);
        }
        // Waiting on every future guarantees all output-map writes finish before the hmupdate
        // calls below.
        for (Future<Long> future : futures) {
            try {
                Long i = future.get();
                // 每1000条及最后一条打印一次日志
                boolean printLog = (i % 1000L) == 0L || (i == size);
                if (printLog && LOGGER.isInfoEnabled()) {
                    LOGGER.info("[{}] Analyze finished at index {}/{}", strTicketId, i, size);
                }
            } catch (InterruptedException | ExecutionException e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("get: ", e);
                }
            }
        }
        long futureTime = System.currentTimeMillis() - start;
        start = System.currentTimeMillis();
        updater.hmupdate(whiteList, whiteHmap);
        updater.hmupdate(blackList, blackHmap);
        long hmupdateTime = System.currentTimeMillis() - start;
        // The conf set records which kind of rule this ticket has.
        if (isBlack) {
            this.addOfKv(blackConf, strTicketId);
        } else {
            this.addOfKv(whiteConf, strTicketId);
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[{}] All={} - Reset={}, Future={}, Hmupdate={}",
                    strTicketId, System.currentTimeMillis() - begin, resetTime, futureTime, hmupdateTime);
        }
    }


    /**
     * A missing hash becomes an empty map, so per-position lookups return null and fall back to
     * new empty sets.
     */
    private Map<String, Set> hfetchall(KeyGenerator key) {
        Map<String, Set> map = fetcher.hfetchall(key, Set.class);
        if (null == map) {
            map = Maps.newHashMap();
        }

        return map;
    }

    /**
     * Reads the whole set, changes it and writes it back. This read-modify-write is not atomic on
     * its own.
     */
    private void addOfKv(KeyGenerator keyGenerator, String strTicketId) {
        Set<String> sets = this.fetchOfKv(keyGenerator);
        sets.add(strTicketId);
        updater.update(keyGenerator, sets);
    }

    private void removeOfKv(KeyGenerator keyGenerator, String strTicketId) {
        Set<String> sets = this.fetchOfKv(keyGenerator);
        sets.remove(strTicketId);
        updater.update(keyGenerator, sets);
    }

    /**
     * Removes the ticket from every field's set in a position-list hash. On a JedisPool client,
     * HSCAN walks the hash in pages and HMSET writes each page back. Otherwise the whole hash is
     * fetched and passed to UpdaterUtils.removeIfExists.
     */
    private void removeOfMap(KeyGenerator keyGenerator, String strTicketId) {
        Object client = fetcher.getClientOriginal();
        if (client instanceof JedisPool) {
            JedisPool jedisPool = (JedisPool)client;
            Jedis jedis = jedisPool.getResource();
            long start = System.currentTimeMillis();
            try {
                String key = keyGenerator.generateKey();

                String startCursor = "0";
                String cursor = "0";
                do {
                    Map<String, String> rst = Maps.newHashMap();
                    // The count of 500 is a hint to Redis for page size, not a limit. A page may
                    // hold more or fewer fields.
                    ScanResult<Map.Entry<String, String>> hscan = jedis.hscan(key, cursor, new ScanParams().count(500));
                    cursor = hscan.getStringCursor();
                    List<Map.Entry<String, String>> result = hscan.getResult();
                    if (CollectionUtils.isNotEmpty(result)) {
                        for (Map.Entry<String, String> entry : result) {
                            String k = entry.getKey();
                            String v = entry.getValue();
                            Set<String> collection = JsonHelper.convert(v, Set.class);
                            if (collection.contains(strTicketId)) {
                                collection.remove(strTicketId);
                            }
                            // Every scanned field is written back, whether or not it held the
                            // ticket.
                            rst.put(k, JsonHelper.convert(collection));
                        }
                    }
                    // An empty page is skipped, because HMSET with no fields is invalid.
                    if (MapUtils.isNotEmpty(rst)) {
                        jedis.hmset(key, rst);
                    }
                } while (!cursor.equals(startCursor));
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("[{}] Remove defineds in {} ms", strTicketId, System.currentTimeMillis() - start);
                }
            } finally {
                if (null != jedis) {
                    jedis.close();
                }
            }
        } else {
            Map<String, Set> maps = fetcher.hfetchall(keyGenerator, null, Set.class);
            UpdaterUtils.removeIfExists(maps, strTicketId, keyGenerator, updater);
        }
    }

    /**
     * A missing key yields a new empty set, so add and remove never meet null.
     */
    private Set<String> fetchOfKv(KeyGenerator keyGenerator) {
        Set<String> sets = fetcher.fetch(keyGenerator, Set.class);
        if (null == sets) {
            sets = new HashSet<>();
        }
        return sets;
    }

    /**
     * Holds one push's parameters and body exactly as given, with no copying, until the consumer
     * thread processes it.
     */
    static class Entry implements Serializable {
        /**
         * 序列化ID
         */
        private static final long serialVersionUID = -7225916960695728068L;
        Map<String, Object> parameters;
        byte[] data;

        static Entry of(Map<String, Object> parameters, byte[] data) {
            Entry e = new Entry();
            e.parameters = parameters;
            e.data = data;
            return e;
        }
    }
}
