/*
 * Recomputes, on a fixed delay, a weight for every ticket-and-position pair and publishes the
 * weights to Redis as one hash per position; in the last five minutes before an hour boundary it
 * also writes each weight into a per-day MongoDB collection. schedule loads tickets and two-day
 * ARPU values, then builds the pair list by merging stored narpu records over all available
 * tickets crossed with the positions under AD:TEMP:POSITIONS:6H. It submits one weight task per
 * pair to primaryPool, and each task stores its result in one shared TicketWeightResult.
 * batchPushRedis writes the hashes only after every task has been awaited, and the hour writes on
 * primaryHourPool are awaited last. Every ARPU fallback ends in getDomainArpu.
 */
package com.zennerix.adsprod.weight.scheduler;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketService;
import com.zennerix.adsprod.weight.Scheduler;
import com.zennerix.adsprod.weight.commons.WeightConfiguration;
import com.zennerix.adsprod.weight.constant.WeightConstant;
import com.zennerix.adsprod.weight.model.TicketGlobalArpu;
import com.zennerix.adsprod.weight.model.TicketHourWeight;
import com.zennerix.adsprod.weight.model.TicketNarpu;
import com.zennerix.adsprod.weight.model.TicketWeightResult;
import com.zennerix.adsprod.weight.mongo.service.TicketGlobalArpuService;
import com.zennerix.adsprod.weight.mongo.service.TicketHourWeightService;
import com.zennerix.adsprod.weight.mongo.service.TicketNarpuService;
import com.zennerix.adsprod.weight.scheduler.service.MifCalculator;
import com.zennerix.adsprod.weight.scheduler.service.PriceFloatCalculator;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.impls.redis.JedisUpdater;
import com.zennerix.warcar.utils.KeyBuilder;
import com.zennerix.warcar.utils.NamedThreadFactory;
import com.zennerix.warcar.utils.TypeHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mongodb.BasicDBObject;
import com.mongodb.client.MongoCollection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * 计算权重调度器
 */
@Configuration
@EnableConfigurationProperties(WeightConfiguration.class)
public class WeightCalculateScheduler implements Scheduler {

    private static final Logger logger = LoggerFactory.getLogger(WeightCalculateScheduler.class);

    /**
     * Fixed-size pool with an unbounded queue. It runs the per-pair weight tasks and, afterwards,
     * the per-position Redis pushes in batchPushRedis.
     */
    private final ExecutorService primaryPool;
    /**
     * Separate pool of the same size for the MongoDB hour-weight writes. Weight tasks submit to it
     * without waiting, so those writes queue apart from the calculations that share primaryPool.
     */
    private final ExecutorService primaryHourPool;

    @Autowired
    TicketNarpuService ticketNarpuService;

    /**
     * Reads the per-domain default ARPU hashes in getDomainArpu and the per-ticket ARPU values
     * that pushGlobalArpuMap2Redis writes through jedisUpdaterOld.
     */
    @Autowired
    @Qualifier("jedisFetcherForOld")
    private Fetcher jedisFetcherForOld;

    @Autowired
    private TicketService ticketService;

    @Autowired
    private PriceFloatCalculator priceFloatCalculator;

    @Autowired
    private MifCalculator mifCalculator;

    /**
     * Writes each ticket's two-day ARPU under AD:ARPU:TICKET:<id>. getTicketArpu later reads that
     * key back through jedisFetcherForOld.
     */
    @Autowired
    @Qualifier("jedisUpdaterForOld")
    private JedisUpdater jedisUpdaterOld;

    /**
     * Writes the final weights, one hash per position under AD:WEIGHT:TICKET:<positionId>.
     */
    @Autowired
    @Qualifier("jedisUpdater")
    private JedisUpdater jedisUpdater;

    @Autowired
    private TicketGlobalArpuService ticketGlobalArpuService;

    /**
     * Reads the per-position media intervention hashes, the position-group prices, the 6H position
     * list and the available-ticket hash.
     */
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    private TicketHourWeightService ticketHourWeightService;

    /**
     * Shared by the hour-write threads to name the daily collections, for example
     * ad_certificate_weight_d_stat_20240101 for the pattern yyyyMMdd. DateTimeFormatter is
     * immutable, so this sharing needs no lock.
     */
    private static DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * Both pools get primaryPoolSize core and maximum threads and never shrink, because the
     * keep-alive is 0 with core equal to maximum. Their queues are unbounded, so submit never
     * rejects a task for capacity.
     */
    public WeightCalculateScheduler(WeightConfiguration configuration) {
        primaryPool = new ThreadPoolExecutor(configuration.getPrimaryPoolSize(), configuration.getPrimaryPoolSize(), 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("PrimaryPoolWeightCalculator"));

        primaryHourPool = new ThreadPoolExecutor(configuration.getPrimaryPoolSize(), configuration.getPrimaryPoolSize(), 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("PrimaryPoolWeightHourCalculator"));

    }

    /**
     * Spring's fixedDelay starts the next run only after this one returns, so runs never overlap,
     * and the per-run maps and caches created below are fresh each time.
     */
    @Override
    @Scheduled(fixedDelay = WeightConstant.FIXED_DELAY_MILLISECONDS)
    public void schedule() {
        long start = System.currentTimeMillis();

        //向后偏移五分钟，用于判断是否即将跨过整点
        LocalDateTime localDateTime = LocalDateTime.now();
        // The two captured times decide the hour-write rule for the whole run. Example: 13:56 plus
        // 5 min is 14:01, so the hours differ and weights are written as hour 14. At 13:40 they
        // are both 13, so nothing is written to MongoDB.
        LocalDateTime localDateTimeplus5m = localDateTime.plusMinutes(5);

        if (logger.isInfoEnabled()) {
            logger.info("Starting calculation weight ...");
        }
        // 缓存查询的最新Ticket
        List<Ticket> tickets = ticketService.getAllTickets();
        // With no tickets the run stops before any Redis or MongoDB access, so the previous
        // weights stay in place.
        if (CollectionUtils.isEmpty(tickets)) {
            if (logger.isWarnEnabled()) {
                logger.warn("No any ticket!");
            }
            return;
        }

        // Holds plain CPC tickets only; OCPC tickets are left out, so they take the ARPU formula.
        // The set is filled before any task is submitted and only read afterwards.
        Set<BigInteger> cpcSet = new HashSet<>();

        // A null price is replaced by TICKET_DEFAULT_PRICE here, so the CPC branch finds a value
        // for every loaded ticket. The map is a ConcurrentHashMap, so a ticket with a null id
        // would throw.
        Map<BigInteger, Integer> ticketPrice = Maps.newConcurrentMap();

        for (Ticket ticket : tickets) {
            BigInteger ticketId = ticket.getId();
            Integer price = ticket.getPrice();
            if (price == null) {
                price = WeightConstant.TICKET_DEFAULT_PRICE;
            }
            ticketPrice.put(ticketId, price);
            if (ticket.isCPC() && !ticket.isOcpc()) {
                cpcSet.add(ticketId);
            }
        }
        // Shared by all weight tasks. It caches default ARPU under "domainCode-type", so each
        // domain and settle-type pair goes to Redis about once per run.
        Map<String, BigDecimal> ticketArpuCache = Maps.newConcurrentMap();

        // ticket列表转map
        Map<BigInteger, Ticket> ticketCache = ticketList2Map(tickets);

        // 获取所有ticket的大盘值
        List<TicketGlobalArpu> ticketGlobalArpuList = ticketGlobalArpuService.find(new Query(), "ad_certificate_arpu_two_days_stat");
        // Maps certificate id to two-day ARPU, with a domain default filled in where the stored
        // value is null. Tasks of type OPTION_TWODAY_ARPU read it in dealTicketNarpu.
        Map<BigInteger, BigDecimal> ticketGlobalArpuMap = ticketGlobalArpuList2ticketGlobalArpuMap(ticketGlobalArpuList, ticketCache);
        // 缓存大盘值到Redis
        pushGlobalArpuMap2Redis(ticketGlobalArpuMap);

        // mongo  ad_certificate_cpc_narpu_hour_stat表
        List<TicketNarpu> ticketNarpuList = getTicketNarpuList();

        // A single result object shared by every task. Tasks add their weights into its
        // position-keyed concurrent map and bump its index, and batchPushRedis reads it once all
        // tasks are done.
        TicketWeightResult ticketWeightResult = new TicketWeightResult();
        List<Future<TicketWeightResult>> ticketFutures = Lists.newArrayList();
        // 多个线程同时写入，需要同步
        List<Future<Integer>> ticketHourFutures = Collections.synchronizedList(Lists.newArrayList());
        // Shared counter returned by each hour-write task as its completion ordinal, used only in
        // progress logging.
        AtomicInteger count = new AtomicInteger(0);

        //缓存所有的干预
        Map<BigInteger, BigDecimal> mifCache = Maps.newConcurrentMap();
        //缓存所有的流量干预
        Map<String, Map<String, BigDecimal>> mifMediaCache = Maps.newConcurrentMap();
        //循环所有类型的【票子】
        for (TicketNarpu ticketNarpu : ticketNarpuList) {
            // One task per pair. All of them read the shared caches and the captured times, and
            // they return the same ticketWeightResult object.
            Future<TicketWeightResult> ticketFuture = primaryPool.submit(new Callable<TicketWeightResult>() {
                @Override
                public TicketWeightResult call() throws Exception {
                    return calculator();
                }

                // Gathers three factors and a base, computes the weight, queues an hour write when
                // the hour is about to change, and records the weight under its position.
                private TicketWeightResult calculator() {
                    String positionId = ticketNarpu.getPositionId();
                    BigInteger ticketId = ticketNarpu.getCertificateId();

                    //干预值
                    BigDecimal intervene = mifCache.get(ticketId);
                    // mifCache holds one intervention per ticket for this run. A missing Redis
                    // value becomes MifCalculator.DEFAULT and is cached too, so Redis is not asked
                    // again. Two tasks may both miss and fetch; either value is kept.
                    if (null == intervene) {
                        intervene = mifCalculator.getMif(ticketId);
                        if (intervene == null) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("redis not contains key AD:WEIGHT:TICKET_MIF:{}", ticketId);
                            }
                            intervene = MifCalculator.DEFAULT;
                        }
                        mifCache.put(ticketId, intervene);
                    }

                    //放流量干预到缓存中
                    if (mifMediaCache.get(ticketNarpu.getPositionId()) == null) {
                        // Loads the whole AD:WEIGHT:POSITION_MIF:<positionId> hash once per
                        // position. A missing hash is cached as an empty map so later tasks skip
                        // the fetch.
                        Map<String, BigDecimal> positionMedia = fetcher.hfetchall(() -> KeyBuilder.build("AD", "WEIGHT", "POSITION_MIF", ticketNarpu.getPositionId()), BigDecimal.class);
                        if (positionMedia == null) {
                            positionMedia = Maps.newHashMap();
                        }
                        mifMediaCache.put(ticketNarpu.getPositionId(), positionMedia);
                    }

                    //流量干预值,默认值为1
                    BigDecimal media = new BigDecimal(1);
                    // Same fetch again in case the entry is still absent; an empty map again
                    // stands for no overrides.
                    Map<String, BigDecimal> mediaMap = mifMediaCache.get(positionId);
                    if (mediaMap == null) {
                        mediaMap = fetcher.hfetchall(() -> KeyBuilder.build("AD", "WEIGHT", "POSITION_MIF", ticketNarpu.getPositionId()), BigDecimal.class);
                        if (mediaMap == null) {
                            mediaMap = Maps.newHashMap();
                        }
                        mifMediaCache.put(ticketNarpu.getPositionId(), mediaMap);
                    }
                    // Hash fields are ticket ids as strings. A ticket with no field keeps the
                    // media factor 1.
                    if (mediaMap.get(ticketId.toString()) != null) {
                        media = mediaMap.get(ticketId.toString());
                    }

                    //单产成本值
                    Double standaloneCost = calculateStandaloneCost(ticketNarpu.getStandaloneCost());
                    BigDecimal weight;
                    String calculate;
                    // Plain CPC pairs use price times the estimated rate; every other pair uses an
                    // ARPU from dealTicketNarpu.
                    if (cpcSet.contains(ticketId)) {
                        //如果是cpc的话 需要取cpc的价格
                        Integer price = ticketPrice.get(ticketId) == null ? WeightConstant.TICKET_DEFAULT_PRICE : ticketPrice.get(ticketId);

                        //预估回传率
                        BigDecimal clickRate = ticketNarpu.getClickRate() == null ? getDefaultArpu(ticketId) : ticketNarpu.getClickRate();
                        // getType is unboxed here by equals, so the rate from the record is
                        // dropped in favour of the ticket's default ARPU whenever the record asks
                        // for the default option.
                        if (ticketNarpu.getType().equals(WeightConstant.OPTION_DEFUALT_ARPU)) {
                            //默认售卖率
                            clickRate = getDefaultArpu(ticketId);
                        }

                        //判断是否是分级价格
                        try {
                            // The hash under the ticket's position-group key holds, per position,
                            // JSON such as {"groupId":"g1","price":300}. A non-empty groupId
                            // switches the price to 300. Any failure, including bad JSON, only
                            // logs, and the ticket price stays in use.
                            String positonGoup = fetcher.hfetch(TicketKeyGenerator.Filter.getPositionGroup(new BigInteger(String.valueOf(ticketId))), positionId, String.class);
                            if (StringUtils.isNotEmpty(positonGoup)) {
                                JSONObject groupObject = JSONObject.parseObject(positonGoup);
                                String groupId = groupObject.getString("groupId");
                                if (StringUtils.isNotEmpty(groupId)) {
                                    price = groupObject.getInteger("price");
                                }
                            }
                        } catch (Exception e) {
                            logger.warn("权重计算出错！ " + e.getMessage());
                        }

                        //weight = (价格 * 100 * 预估回传率 * 干预值 * 流量干预值 * 单产成本值) / 1000
                        weight = new BigDecimal(price).multiply(new BigDecimal(100)).multiply(clickRate).multiply(intervene).multiply(media).multiply(new BigDecimal(standaloneCost)).divide(new BigDecimal(1000)).setScale(7, RoundingMode.HALF_UP);
                        // Example: price 500, rate 0.0200000, intervene 1, media 1, cost factor
                        // 1.0 gives 500*100*0.02/1000 = 1.0000000. The text then reads "1.0000000
                        // = 0.5000000 * 0.0200000 * 100 * 1 * 1*1.0", with price/1000 shown first.
                        calculate = weight + " = " + new BigDecimal(price).divide(new BigDecimal(1000)).setScale(7, RoundingMode.HALF_UP) + " * " + clickRate + " * " + 100 + " * " + intervene + " * " + media + "*" + standaloneCost;
                    } else {
                        // 根据类型（三种类型，使用不同的ARPU）处理ticketNarpu中的ARPU值
                        BigDecimal arpu = dealTicketNarpu(ticketNarpu, ticketGlobalArpuMap);
                        //weight = (ARPU值 * 100 * 干预值 * 流量干预值 * 单产成本值)
                        weight = arpu.multiply(new BigDecimal(100)).multiply(intervene).multiply(media).multiply(new BigDecimal(standaloneCost)).setScale(7, RoundingMode.HALF_UP);
                        // Example: arpu 0.1000000, intervene 1.2, media 1, cost factor 1.0 gives
                        // 0.1*100*1.2 = 12.0000000, with no division by 1000. The same text form
                        // goes into MongoDB as the *_calculate field.
                        calculate = weight + " = " + arpu + " * " + 100 + " * " + intervene + " * " + media + "*" + standaloneCost;
                    }

                    // Both hours come from the times captured before any task ran, so every task
                    // in one run makes the same write-or-skip choice.
                    int localHour = localDateTime.getHour();
                    int plus5mHour = localDateTimeplus5m.getHour();
                    //只在整点前五分钟内写入小时权重
                    if (localHour != plus5mHour) {
                        //把每小时权重 插入到mongo中
                        Future<Integer> hourFuture = sendTicketPositionHourWeight2Mongo(ticketId, positionId, weight, calculate, count, localDateTime, localDateTimeplus5m);
                        // The hour write runs on primaryHourPool and this task does not wait for
                        // it. schedule waits on these futures only after the Redis push.
                        ticketHourFutures.add(hourFuture);
                    }

                    // The counter is shared, so its value when schedule reads it later is the
                    // number of tasks finished so far, not this task's position.
                    ticketWeightResult.getIndex().getAndIncrement();
                    ConcurrentHashMap<String, Map<BigInteger, BigDecimal>> ticketWeightKey = ticketWeightResult.getTicketWeightKey();
                    // computeIfAbsent on the ConcurrentHashMap creates each position's map once
                    // even when tasks race. The inner map is concurrent too, since many tasks add
                    // tickets to the same position at once.
                    Map<BigInteger, BigDecimal> ticketArpuMap = ticketWeightKey.computeIfAbsent(positionId,
                            key -> new ConcurrentHashMap<BigInteger, BigDecimal>(WeightConstant.TICKET_SIZE));
                    ticketArpuMap.put(ticketId, weight);
                    // Every task returns this same object, so the returned value carries no
                    // per-task data.
                    return ticketWeightResult;
                }

                // Picks the ARPU by record type. The narpu value is used as is; the two-day option
                // falls back to the ticket default when the certificate has no entry in
                // ticketGlobalArpuMap.
                private BigDecimal dealTicketNarpu(TicketNarpu ticketNarpu, Map<BigInteger, BigDecimal> ticketGlobalArpuMap) {
                    Integer option = ticketNarpu.getType();
                    if (WeightConstant.OPTION_NARPU == option.intValue()) {
                        return new BigDecimal(ticketNarpu.getNarpu());
                    } else if (WeightConstant.OPTION_DEFUALT_ARPU == option.intValue()) {
                        // 默认值
                        return getDefaultArpu(ticketNarpu.getCertificateId());
                    } else if (WeightConstant.OPTION_TWODAY_ARPU == option.intValue()) {
                        // 采用大盘ARPU值
                        BigInteger certificateId = ticketNarpu.getCertificateId();
                        // Pairs generated in getAllTicketAndPositionList all have this type, so
                        // tickets without a stored narpu record end up here.
                        BigDecimal globalArpu = ticketGlobalArpuMap.get(certificateId);
                        if (globalArpu == null) {
                            return getDefaultArpu(certificateId);
                        }
                        return globalArpu;
                    }
                    // Any other type value yields null, which the caller then multiplies.
                    return null;
                }

                // Derives the same "domainCode-type" key that getDomainArpu uses for its Redis
                // field, so the cache entry matches what getDomainArpu would return for that key.
                // Example: domain "d1" with settleType 1 gives key "d1-1".
                private BigDecimal getDefaultArpu(BigInteger ticketId) {
                    Ticket ticket = ticketCache.get(ticketId);
                    if (ticket != null) {
                        String domainCode = ticket.getDomainCode();
                        Byte settleType = ticket.getSettleType();
                        Boolean isOcpc = ticket.isOcpc();
                        // A null settle type counts as "2", which getDomainArpu also treats as the
                        // lower 0.02 default.
                        String type = settleType != null ? settleType.toString() : String.valueOf(2);
                        if (isOcpc && ticket.isCPC()) {
                            type = WeightConstant.SETTLE_TYPE_OCPC;
                        }
                        String arpuKey = domainCode + "-" + type;

                        // containsKey and put are separate steps, so two tasks may both compute
                        // the same key; both store equal values.
                        if (ticketArpuCache.containsKey(arpuKey)) {
                            return ticketArpuCache.get(arpuKey);
                        } else {
                            BigDecimal arpu = getDomainArpu(ticket);
                            ticketArpuCache.put(arpuKey, arpu);
                            return arpu;
                        }

                    }
                    // A ticket absent from this run's ticket list is not cached and gets
                    // getDomainArpu(null), which is always 0.0200000.
                    return getDomainArpu(null);
                }
            });
            ticketFutures.add(ticketFuture);
        }

        // 每隔100条数据打印信息，通过future的方式进行打印
        int size = ticketNarpuList.size();
        // Blocks until every weight task has finished, in submission order. A failed task is only
        // logged, so its pair is missing from the pushed hash.
        for (Future<TicketWeightResult> future : ticketFutures) {
            try {
                TicketWeightResult result = future.get();
                Integer index = result.getIndex().get();
                // Logs every hundredth count but skips the final one, because the message at 359
                // reports completion.
                boolean isPrint = index % 100 == 0;
                boolean isLast = index == size;
                if (isPrint && logger.isInfoEnabled() && !isLast) {
                    logger.info("weight Processing {}/{}", index, size);
                }
            } catch (InterruptedException | ExecutionException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("get: ", e);
                }
            }
        }

        if (logger.isInfoEnabled()) {
            logger.info("All ticket calculate weight has been finished in {} ms, start push redis...", (System.currentTimeMillis() - start));
        }

        // Runs only after all weight futures are awaited, so each position's hash is pushed once
        // with its full ticket set.
        batchPushRedis(ticketWeightResult);

        if (logger.isInfoEnabled()) {
            logger.info("All ticket weight has been finished in {} ms", (System.currentTimeMillis() - start));
        }

        start = System.currentTimeMillis();
        // Null entries are skipped before get. Any exception, including an interrupt, is logged
        // and the loop continues.
        for (Future<Integer> future : ticketHourFutures) {
            try {
                //future 可能为null
                if (future == null) {
                    continue;
                }
                // The value is the hour task's ordinal from the shared count, starting at 0.
                Integer index = future.get();
                boolean isPrint = index % 100 == 0;
                boolean isLast = index == size;
                if (isPrint && logger.isInfoEnabled() && !isLast) {
                    logger.info("weight hour value push to mongo Processing {}/{}", index, size);
                }
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error("get: ", e);
                }
            }
        }

        if (logger.isInfoEnabled()) {
            logger.info("All weight hour value push to mongo has been finished in {} ms", (System.currentTimeMillis() - start));
        }

        //启发式gc，帮助gc清理掉内存
        tickets.clear();
        // Everything cleared here has been fully consumed, because all weight, push and hour
        // futures were awaited above.
        cpcSet.clear();
        ticketCache.clear();
        ticketGlobalArpuList.clear();
        ticketGlobalArpuMap.clear();
        ticketNarpuList.clear();
        ticketFutures.clear();
        ticketArpuCache.clear();
        mifCache.clear();
        mifMediaCache.clear();
        ticketWeightResult.clear();
    }

    //发送小时权重到mongo中
    private Future<Integer> sendTicketPositionHourWeight2Mongo(BigInteger ticketId, String positionId, BigDecimal weight, String calculate, AtomicInteger count, LocalDateTime localDateTime, LocalDateTime localDateTimeplus5m) {

        // Each call queues one write. The returned future completes with the next value of count.
        return primaryHourPool.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {

                // The captured times are checked again, so the task writes nothing unless the hour
                // is about to change; it still takes a count value either way.
                int localHour = localDateTime.getHour();
                int plus5mHour = localDateTimeplus5m.getHour();

                //只在整点前五分钟内写入小时权重
                if (localHour != plus5mHour) {

                    long start = System.currentTimeMillis();
                    String business = "mistake_biz";
                    String appkey;
                    // Splits the position id into appkey and business. Example: "app1-7" gives
                    // appkey "app1" and business "ad-7"; "a-b-c" gives appkey "a" and keeps
                    // "mistake_biz"; "app1" with no dash is the appkey itself with "mistake_biz".
                    if (positionId.contains("-")) {
                        if (positionId.split("-").length == 2) {
                            appkey = positionId.split("-")[0];
                            business = "ad-" + positionId.split("-")[1];
                        } else {
                            appkey = positionId.split("-")[0];
                        }
                    } else {
                        appkey = positionId;
                    }
                    // Documents are matched by certificate id as an int, appkey and business. The
                    // same triple is used when saving, so a later hour updates the document saved
                    // earlier that day.
                    Criteria criteria = Criteria.where("certificate_id").is(ticketId.intValue());

                    if (appkey != null) {
                        criteria.and("appkey").is(appkey);
                    } else {
                        criteria.and("appkey").is(null);
                    }

                    if (business != null) {
                        criteria.and("business").is(business);
                    } else {
                        criteria.and("business").is(null);
                    }

                    //如果是0点， 那么要把昨天的24小时权重算进去
                    if (plus5mHour == 0) {

                        //先去更新昨天的表
                        String oldDate = dateTimeFormatter.format(localDateTimeplus5m.minusDays(1));
                        // Midnight case, for example 23:57 turning to 00:02. The previous day of
                        // the shifted time is the local date, so that day's document gets
                        // weight_24.
                        Query query = new Query();
                        query.addCriteria(criteria);

                        // The count decides between updating the existing daily document and
                        // saving a new one. Only new saves trigger createMongoIndex.
                        long documentCount = ticketHourWeightService.count(query, "ad_certificate_weight_d_stat_" + oldDate);

                        TicketHourWeight ticketHourWeight = new TicketHourWeight();

                        // An update sets only the weight_24 fields and leaves the other hours of
                        // that document untouched.
                        if (documentCount > 0) {
                            Update update = new Update();
                            update.set("weight_24", weight.doubleValue());
                            update.set("weight_24_calculate", calculate);

                            ticketHourWeightService.update(query, update, "ad_certificate_weight_d_stat_" + oldDate);

                        } else {
                            ticketHourWeight.setAppkey(appkey);
                            ticketHourWeight.setBusiness(business);
                            ticketHourWeight.setCertificateId(ticketId.intValue());
                            ticketHourWeight.setWeight24(weight.doubleValue());
                            ticketHourWeight.setWeight24Calculate(calculate);

                            // The new document carries only identity and weight_24; later hours
                            // are added by updates that match it through the same criteria.
                            ticketHourWeightService.save(ticketHourWeight, "ad_certificate_weight_d_stat_" + oldDate);
                            //添加索引
                            createMongoIndex(oldDate);
                        }

                        //更新今天的weight_0
                        String date = dateTimeFormatter.format(localDateTimeplus5m);
                        // As for yesterday: an existing document gets weight_0 set, else one is saved.
                        if (ticketHourWeightService.count(query, "ad_certificate_weight_d_stat_" + date) > 0) {
                            Update update = new Update();
                            update.set("weight_0", weight.doubleValue());
                            update.set("weight_0_calculate", calculate);

                            ticketHourWeightService.update(query, update, "ad_certificate_weight_d_stat_" + date);
                        } else {
                            ticketHourWeight = new TicketHourWeight();
                            ticketHourWeight.setAppkey(appkey);
                            ticketHourWeight.setBusiness(business);
                            ticketHourWeight.setCertificateId(ticketId.intValue());
                            ticketHourWeight.setWeight0(weight.doubleValue());
                            ticketHourWeight.setWeight0Calculate(calculate);
                            ticketHourWeightService.save(ticketHourWeight, "ad_certificate_weight_d_stat_" + date);
                            //添加索引
                            createMongoIndex(date);
                        }

                    } else {

                        // The non-midnight case uses the local date, which here equals the date of
                        // the shifted time because the day does not change before hour 0.
                        String date = dateTimeFormatter.format(localDateTime);
                        Query query = new Query();
                        query.addCriteria(criteria);

                        long documentCount = ticketHourWeightService.count(query, "ad_certificate_weight_d_stat_" + date);

                        if (documentCount > 0) {

                            Update update = new Update();
                            // Field names follow the coming hour. Example: hour 14 sets weight_14
                            // and weight_14_calculate; this branch only sees hours 1 to 23.
                            update.set("weight_" + plus5mHour, weight.doubleValue());
                            update.set("weight_" + plus5mHour + "_calculate", calculate);

                            ticketHourWeightService.update(query, update, "ad_certificate_weight_d_stat_" + date);
                        } else {

                            TicketHourWeight ticketHourWeight = new TicketHourWeight();

                            ticketHourWeight.setBusiness(business);
                            ticketHourWeight.setAppkey(appkey);
                            ticketHourWeight.setCertificateId(ticketId.intValue());
                            // Fills the setter for the coming hour by reflection, so the saved
                            // document has the same field names that the update branch writes.
                            setWeightCalculateValue(ticketHourWeight, plus5mHour, weight, calculate);

                            ticketHourWeightService.save(ticketHourWeight, "ad_certificate_weight_d_stat_" + date);
                            //添加索引
                            createMongoIndex(date);
                        }
                    }

                    long end = System.currentTimeMillis();
                    if (logger.isDebugEnabled()) {
                        logger.debug("sendTicketPositionHourWeight2Mongo execute {} ms", (end - start));
                    }
                }

                // Returned whether or not anything was written; schedule uses it only for progress
                // logging.
                return count.getAndIncrement();
            }
        });
    }


    /**
     * Builds two ascending compound indexes on the given day's collection: (certificate_id,
     * appkey) and (certificate_id, appkey, business), the second covering the full match criteria.
     * MongoDB treats re-creating an identical index as a no-op, so repeated calls after each new
     * save are harmless.
     */
    private void createMongoIndex(String date) {

        MongoCollection<Document> collection = ticketHourWeightService.getMongoTemplate().getCollection("ad_certificate_weight_d_stat_" + date);

        BasicDBObject basicDBObjectTwo = new BasicDBObject();
        basicDBObjectTwo.put("certificate_id", 1);
        basicDBObjectTwo.put("appkey", 1);
        collection.createIndex(basicDBObjectTwo);

        BasicDBObject basicDBObjectThree = new BasicDBObject();
        basicDBObjectThree.put("certificate_id", 1);
        basicDBObjectThree.put("appkey", 1);
        basicDBObjectThree.put("business", 1);
        collection.createIndex(basicDBObjectThree);
    }


    // 利用反射按小时赋值 weight、weight_calculate
    public void setWeightCalculateValue(TicketHourWeight ticketHourWeight, int hour, BigDecimal weight, String calculate) {
        // Looks up setWeight<hour>(Double) and setWeight<hour>Calculate(String) on
        // TicketHourWeight. Example: hour 14 calls setWeight14 and setWeight14Calculate. The value
        // is boxed to Double to match that parameter type.
        try {
            Method weightMethod = ticketHourWeight.getClass().getMethod("setWeight" + hour, Double.class);
            Method calculateMethod = ticketHourWeight.getClass().getMethod("setWeight" + hour + "Calculate", String.class);

            weightMethod.invoke(ticketHourWeight, weight.doubleValue());
            calculateMethod.invoke(ticketHourWeight, calculate);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取所有环节的ticketNarpu列表数据
     * 合并 ad_certificate_cpc_narpu_hour_stat 中的数据与所有可售ticket和环节的组合，
     * 并填入单产成本值
     *
     * @return
     */

    private List<TicketNarpu> getTicketNarpuList() {
        // Builds the full pair list. Every available ticket crossed with every 6H position makes a
        // base entry, and each stored record replaces the base entry with the same
        // position-and-certificate key. Each entry then gets its ticket's standalone cost.
        long start = System.currentTimeMillis();
        logger.info("start query ad_certificate_cpc_narpu_hour_stat");
        List<TicketNarpu> ticketNarpuList = ticketNarpuService.find(new Query(), "ad_certificate_cpc_narpu_hour_stat");
        logger.info("end query ad_certificate_cpc_narpu_hour_stat time: " + (System.currentTimeMillis() - start) + " ms");

        Map<String, TicketNarpu> ticketNarpuMap = new HashMap<>(ticketNarpuList.size());

        for (TicketNarpu ticketNarpu : ticketNarpuList) {
            // Records with a duplicate combined key collapse to the last one read.
            ticketNarpuMap.put(ticketNarpu.getPositionIdAndcertificateId(), ticketNarpu);
        }

        start = System.currentTimeMillis();
        logger.info("start deal with all ticket position -> narpu ");
        List<TicketNarpu> allTicketAndPositionList = getAllTicketAndPositionList();
        Map<String, TicketNarpu> allTicketAndPositionMap = new HashMap<>(allTicketAndPositionList.size());
        for (TicketNarpu ticketNarpu : allTicketAndPositionList) {
            allTicketAndPositionMap.put(ticketNarpu.getPositionIdAndcertificateId(), ticketNarpu);
        }

        Set<Map.Entry<String, TicketNarpu>> entries = ticketNarpuMap.entrySet();

        // Stored records overwrite generated entries, so real narpu data wins over the
        // two-day-ARPU placeholder for the same pair. Stored pairs not in the generated set are
        // kept as well.
        for (Map.Entry<String, TicketNarpu> entry : entries) {
            allTicketAndPositionMap.put(entry.getKey(), entry.getValue());
        }


        //需要把单产成本值放入进去
        List<TicketCache> ticketCache = getAvailableTickets();
        // Collectors.toMap throws on a duplicate key and on a null value, so ids in the
        // available-ticket hash must be distinct and their standalone costs non-null.
        Map<BigInteger, Double> standaloneCostMap = ticketCache.stream().collect(Collectors.toMap(TicketCache::getId, TicketCache::getStandaloneCost));

        List<TicketNarpu> narpuList = new ArrayList<>(allTicketAndPositionMap.values());

        for (TicketNarpu ticketNarpu : narpuList) {
            // Pairs whose certificate is not among the available tickets get null here, which
            // calculateStandaloneCost turns into the factor 1.0.
            ticketNarpu.setStandaloneCost(standaloneCostMap.get(ticketNarpu.getCertificateId()));
        }

        logger.info("end deal with all ticket position -> narpu " + (System.currentTimeMillis() - start) + " ms");

        return narpuList;
    }

    /**
     * 获取所有的ticket
     * 和6小时候生成的环节，
     * 遍历生成TicketNarpu列表
     *
     * @return
     */

    private List<TicketNarpu> getAllTicketAndPositionList() {

        //所有可售的ticket
        List<TicketCache> ticketCache = getAvailableTickets();

        // getAvailableTickets already returns an empty list rather than null, so this guard only
        // matters if that changes.
        if (CollectionUtils.isEmpty(ticketCache)) {
            ticketCache = new ArrayList<>();
        }
        //票子id列表
        List<String> ticketIdList = ticketCache.stream().map(TicketCache::getId).map(BigInteger::toString).collect(Collectors.toList());
        // Reads the comma-separated position list under AD:TEMP:POSITIONS:6H.
        String positions = fetcher.fetchWithSelector(() -> KeyBuilder.build("AD", "TEMP", "POSITIONS", "6H"), String.class, 3);
        if (StringUtils.isEmpty(positions)) {
            positions = "";
        }

        // An empty or missing value splits to [""], which the blank check skips, so no generated
        // pairs are produced. Example: 2 tickets with "p1,p2" give 4 entries.
        List<String> positionList = Arrays.asList(positions.split(","));
        List<TicketNarpu> ticketNarpuList = new ArrayList<>(ticketIdList.size() * positionList.size());
        // Per-call cache so each ticket's default ARPU is looked up once, however many positions
        // it is paired with.
        Map<String, BigDecimal> cache = Maps.newHashMap();
        for (String ticketId : ticketIdList) {
            for (String positionId : positionList) {

                //如果 positionId为空的话 不进行封装
                if (StringUtils.isBlank(positionId)) {
                    continue;
                }
                TicketNarpu ticketNarpu = new TicketNarpu();
                ticketNarpu.setCertificateId(TypeHelper.castToBigInteger(ticketId));
                ticketNarpu.setPositionId(positionId);
                // Generated pairs are marked two-day ARPU, so dealTicketNarpu uses the
                // certificate's global ARPU when present and the default otherwise.
                ticketNarpu.setType(WeightConstant.OPTION_TWODAY_ARPU);
                BigDecimal defaultArpu;
                if (cache.containsKey(ticketId)) {
                    defaultArpu = cache.get(ticketId);
                } else {
                    // This is the outer getDefaultArpu, which loads the ticket through
                    // ticketService rather than from the run's ticket map. The value is stored as
                    // the click rate the CPC branch uses when the record has none.
                    defaultArpu = getDefaultArpu(new BigInteger(ticketId));
                    cache.put(ticketId, defaultArpu);
                }

                ticketNarpu.setClickRate(defaultArpu);
                ticketNarpuList.add(ticketNarpu);
            }
        }

        return ticketNarpuList;
    }

    private List<TicketCache> getAvailableTickets() {

        // Reads every field of the available-tickets hash and keeps only the values. A missing or
        // empty hash gives an empty list, never null.
        Map<String, TicketCache> hfetchall = fetcher.hfetchall(TicketKeyGenerator.getAvailableTickets(), null, TicketCache.class);

        if (MapUtils.isEmpty(hfetchall)) {
            return Lists.newArrayList();
        }

        return Lists.newArrayList(hfetchall.values());
    }

    /**
     * Resolves one pair's ARPU on demand with the same type rules as dealTicketNarpu. The two-day
     * value is read from Redis at AD:ARPU:TICKET:<id> instead of the in-memory map. A null
     * argument gives 0.0200000, a missing record gives the ticket default, and an unmatched type
     * leaves the result null.
     */
    public BigDecimal getTicketArpu(BigInteger ticketId, String positionId) {
        if (ticketId == null || positionId == null) {
            return getDomainArpu(null);
        }

        BigDecimal arpu = null;
        Query query = new Query();
        query.addCriteria(Criteria.where("positionid").is(positionId))
                .addCriteria(Criteria.where("certificate_id").is(ticketId));
        TicketNarpu ticketNarpu = ticketNarpuService.findOne(query, "ad_certificate_cpc_narpu_hour_stat");

        if (ticketNarpu != null) {
            int type = ticketNarpu.getType();
            if (WeightConstant.OPTION_TWODAY_ARPU == type) {
                // This key is the one pushGlobalArpuMap2Redis writes on each run, so the value
                // reflects the latest run that wrote it.
                arpu = jedisFetcherForOld.fetch(() -> KeyBuilder.build("AD", "ARPU", "TICKET", ticketId), BigDecimal.class);
                if (arpu == null) {
                    arpu = getDefaultArpu(ticketId);
                }
            } else if (WeightConstant.OPTION_DEFUALT_ARPU == type) {
                arpu = getDefaultArpu(ticketId);
            } else if (WeightConstant.OPTION_NARPU == type) {
                arpu = new BigDecimal(ticketNarpu.getNarpu());
            }

        } else {
            arpu = getDefaultArpu(ticketId);
        }
        return arpu;
    }

    /**
     * Fetches the ticket by id and defers to getDomainArpu, which returns 0.0200000 when the
     * ticket is null.
     */
    private BigDecimal getDefaultArpu(BigInteger ticketId) {
        Ticket ticket = ticketService.get(ticketId);
        return getDomainArpu(ticket);
    }


    /**
     * 缓存数据到Redis
     *
     * @param ticketWeightResult ticket计算后的权重
     */
    private void batchPushRedis(TicketWeightResult ticketWeightResult) {
        // Pushes one hash per position in parallel on primaryPool, then waits for all of them. A
        // failed push is only logged, and the other positions are still written.
        long start = System.currentTimeMillis();
        AtomicInteger atomicInteger = new AtomicInteger(0);
        List<Future<Integer>> futures = new ArrayList<>();
        ConcurrentHashMap<String, Map<BigInteger, BigDecimal>> ticketWeightKey = ticketWeightResult.getTicketWeightKey();
        ticketWeightKey.forEach((positionId, ticketArpuMap) -> {
                    Future<Integer> future = primaryPool.submit(new Callable<Integer>() {
                        @Override
                        public Integer call() throws Exception {
                            // Field names are ticket ids and values are the weights' plain
                            // toString forms, for example "1.0000000".
                            jedisUpdater.hmupdate(() -> KeyBuilder.build("AD", "WEIGHT", "TICKET", positionId), ticketArpuMap2StringMap(ticketArpuMap));
                            return atomicInteger.getAndIncrement();
                        }

                        private Map<String, String> ticketArpuMap2StringMap(Map<BigInteger, BigDecimal> ticketArpuMap) {
                            Map result = new HashMap(ticketArpuMap.size());
                            ticketArpuMap.forEach((ticketId, arpu) -> {
                                result.put(ticketId.toString(), arpu.toString());
                            });
                            return result;
                        }
                    });
                    futures.add(future);
                }
        );

        // The size is the position count. The logged index is the push's ordinal starting at 0, so
        // the last push logs size-1.
        int size = ticketWeightKey.size();
        for (Future<Integer> future : futures) {
            try {
                Integer index = future.get();
                boolean isPrint = index % 100 == 0 || index == size;
                if (isPrint && logger.isInfoEnabled()) {
                    logger.info("push redis Processing {}/{}", index, size);
                }
            } catch (InterruptedException | ExecutionException e) {
                if (logger.isErrorEnabled()) {
                    logger.error("get: ", e);
                }
            }
        }
        if (logger.isInfoEnabled()) {
            logger.info("All ticket weight push redis has been finished in {} ms", (System.currentTimeMillis() - start));
        }
    }

    /**
     * 数组转换为map
     */
    private Map<BigInteger, Ticket> ticketList2Map(List<Ticket> tickets) {
        // A repeated ticket id keeps the last ticket in list order.
        Map<BigInteger, Ticket> ticketMap = Maps.newConcurrentMap();
        tickets.forEach(ticket -> {
            ticketMap.put(ticket.getId(), ticket);
        });
        return ticketMap;
    }

    /**
     * 全局ARPU的List转map
     */
    private Map<BigInteger, BigDecimal> ticketGlobalArpuList2ticketGlobalArpuMap(List<TicketGlobalArpu> ticketGlobalArpuList, Map<BigInteger, Ticket> ticketCache) {
        // Entries with a null certificate id are dropped. A null ARPU becomes that ticket's domain
        // default, or 0.0200000 when the ticket is not in this run's list.
        Map<BigInteger, BigDecimal> result = Maps.newConcurrentMap();
        ticketGlobalArpuList.forEach(ticketGlobalArpu -> {
            BigDecimal arpu = ticketGlobalArpu.getArpu();
            BigInteger certificateId = ticketGlobalArpu.getCertificateId();

            if (null != certificateId) {
                // This fallback makes every value in the map non-null, which
                // pushGlobalArpuMap2Redis and dealTicketNarpu rely on.
                if (arpu == null) {
                    arpu = getDomainArpu(ticketCache.get(certificateId));
                    if (logger.isDebugEnabled()) {
                        logger.debug("mongo 集合 {} 中未取到 ticketId: {} 的大盘arpu值，取默认arpu值{} ！", "ad_certificate_arpu_two_days_stat", certificateId, arpu);
                    }
                }
                result.put(certificateId, arpu);
            }
        });
        return result;
    }


    /**
     * 将每张certificate的大盘arpu值缓存到Redis
     *
     * @param ticketGlobalArpuMap 全局arpu值
     */
    private void pushGlobalArpuMap2Redis(Map<BigInteger, BigDecimal> ticketGlobalArpuMap) {
        if (logger.isDebugEnabled()) {
            logger.debug("推送大盘arpu值到redis,size:{}", ticketGlobalArpuMap.size());
        }
        // Writes one key per certificate, one at a time on the calling thread, before any weight
        // task starts.
        ticketGlobalArpuMap.forEach((ticket, arpu) -> jedisUpdaterOld.update(() -> KeyBuilder.build("AD", "ARPU", "TICKET", ticket), arpu));
    }

    /**
     * 查询当前票子的默认的arpu值
     * ticket 类型： CPC/OCPC/CPA
     * 按域名和结算类型从redis中获取，获取不到时：
     * cpc/ocpc： 0.1元   cpa：0.02元
     *
     * @param ticket
     * @return
     */

    private BigDecimal getDomainArpu(Ticket ticket) {
        // Fallback chain for a ticket's ARPU: the Redis hash AD:WEIGHT:ARPU:DOMAIN:<domainCode> at
        // field "<type>", then 0.02 for type "2", then 0.1 for every other type. Results are
        // rounded to 7 decimals, HALF_UP.
        try {
            BigDecimal resultArpu = null;
            if (ticket == null) {
                // The double 0.02 is not exact in binary; setScale rounds it to 0.0200000.
                return new BigDecimal(0.02).setScale(7, RoundingMode.HALF_UP);
            }
            String domainCode = ticket.getDomainCode();
            Byte settleType = ticket.getSettleType();
            Boolean isOcpc = ticket.isOcpc();
            // A null settle type is treated as "2". OCPC CPC tickets use SETTLE_TYPE_OCPC instead,
            // so they read a separate field and take the 0.1 fallback unless that constant is "2".
            String type = settleType != null ? settleType.toString() : String.valueOf(2);
            if (isOcpc && ticket.isCPC()) {
                type = WeightConstant.SETTLE_TYPE_OCPC;
            }

            // A domain with no stored value for this type falls through to the fixed defaults
            // below.
            BigDecimal globalArpu = jedisFetcherForOld.hfetch(() -> KeyBuilder.build("AD", "WEIGHT", "ARPU", "DOMAIN", domainCode), type, BigDecimal.class);
            if (globalArpu != null) {
                resultArpu = globalArpu;
            }

            // Redis中获取不到域名-类型的值时按结算类型给默认值
            if (resultArpu == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("redis 中未查询到默认的arpu值，返回默认值，CPC/OCPC初始化默认值为0.1元，CPA默认为0.02元,礼券ID：{}", ticket.getId());
                }
                // Example: settle type 2 with no Redis value gives 0.0200000; type 1 gives
                // 0.1000000.
                if ("2".equals(type)) {
                    resultArpu = new BigDecimal(0.02);
                } else {
                    resultArpu = new BigDecimal(0.1);
                }
            }

            // Scaling here gives every ARPU the same 7-decimal form as the weights built from it.
            return resultArpu.setScale(7, RoundingMode.HALF_UP);

        } catch (Exception e) {
            logger.error("", e);
            // Any failure, including a Redis error or unboxing a null isOcpc, falls back to the
            // CPA default of 0.0200000.
            return new BigDecimal(0.02).setScale(7, RoundingMode.HALF_UP);
        }
    }

    /**
     * 计算单产成本值
     *
     * @param standaloneCost 单产成本值
     * @return double
     */
    private static double calculateStandaloneCost(Double standaloneCost) {
        // Turns a percentage cost into a multiplier of 1 minus cost/100. Null and 0 both give 1.0,
        // leaving the weight unchanged.
        double standaloneCostFactor = 1.0;
        try {
            if (null == standaloneCost) {
                return standaloneCostFactor;
            }

            if (0.0 == standaloneCost.doubleValue()) {
                return standaloneCostFactor;
            }

            // Example: 66.0 becomes 0.66, so the factor is about 0.34. A cost above 100 gives a
            // negative factor, and so a negative weight.
            standaloneCost = (standaloneCost / 100);

            standaloneCostFactor = 1 - standaloneCost;

        } catch (Exception e) {
            logger.error("calculateStandaloneCost error ", e);
        }

        return standaloneCostFactor;
    }


    /**
     * Prints the factor for 66.0, about 0.34, without starting the scheduler.
     */
    public static void main(String[] args) {
        System.out.println(calculateStandaloneCost(66.0));
    }
}
