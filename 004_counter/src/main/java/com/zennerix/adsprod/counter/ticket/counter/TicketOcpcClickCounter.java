/*
 * Listens for click messages and, for each valid click on an OCPC ticket, recomputes that ticket's
 * last-24-hour figures and passes them to the remote OcpcService. consume first checks the
 * ticket's OCPC flag, then a discard switch read through the Fetcher, then splits the position
 * into appkey and business. It then runs two aggregations on mongoTemplate3: one over billing
 * clicks, for consumption, and one over advertiser records, for the valid-click count. The lock,
 * the constructor-injected mongoTemplate and the shared name cache support creating capped
 * per-ticket collections.
 */
package com.zennerix.adsprod.counter.ticket.counter;

import com.alibaba.dubbo.config.annotation.Reference;
import com.zennerix.adsprod.counter.properties.Configuration;
import com.zennerix.adsprod.counter.ticket.counter.entity.TicketWeightBaseData;
import com.zennerix.adsprod.facade.ticket.ClickRequest;
import com.zennerix.adsprod.facade.ticket.OcpcService;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.ocpc.OcpcRequest;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Lock;
import com.zennerix.warcar.integration.message.AbstractMessageListener;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.utils.KeyBuilder;
import com.zennerix.warcar.utils.TypeHelper;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Component;

/**
 * 点击计数
 */
@Component
public class TicketOcpcClickCounter extends AbstractMessageListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketOcpcClickCounter.class);

    private static final String COLLECTION_NAME_PREFIX = "ocpc";
    /**
     * Shared by every instance and thread; holds the collection names that
     * createCollectionIfNecess has created or found existing. The values are placeholders.
     */
    private static final ConcurrentHashMap<String, Object> COLLECTIONNAME_CACHE = new ConcurrentHashMap<>();

    /**
     * Used only to create collections; the aggregations read through mongoTemplate3 instead.
     */
    private final MongoTemplate mongoTemplate;
    private final Configuration configuration;

    /**
     * Dubbo remote reference to version 1.0.0, with calls allowed up to 60000 ms.
     */
    @Reference(version = "1.0.0", timeout = 60000)
    private OcpcService ocpcService;

    @Autowired
    @Qualifier("jedisLock")
    private Lock lock;

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("mongoTemplate3")
    private MongoTemplate mongoTemplate3;

    public TicketOcpcClickCounter(MongoTemplate mongoTemplate, Configuration configuration) {
        this.mongoTemplate = mongoTemplate;
        this.configuration = configuration;
    }

    @Override
    protected void consume(Message message, Object request, Object returning) {
        // Narrows the base-class arguments; a request that is not a ClickRequest, or a result that
        // is not a Ticket, throws ClassCastException here.
        consume(message, (ClickRequest) request, (Ticket) returning);
    }

    private boolean isDiscard() {
        // The key is built from "AD", "TMP" and "OCPC_DISCARD". StringUtils.equals is null-safe,
        // so a missing value counts as not discarding.
        String value = fetcher.fetch(() -> KeyBuilder.build("AD", "TMP", "OCPC_DISCARD"), String.class);
        return StringUtils.equals("true", value);
    }

    private void consume(Message message, ClickRequest request, Ticket returning) {
        if (!returning.isOcpc()) { // 过滤出OCPC
            return;
        }

        if (isDiscard()) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Discard message: {}", message.getMsgId());
            }
            return;
        }

        // Invalid clicks fall through and nothing is sent.
        String position = request.getPosition();
        BigInteger ticketId = request.getTicketId();
        boolean valid = request.isValid();

        if (valid) {
            long begin = System.currentTimeMillis();

            // Empty tokens are dropped and a null position gives null, which getLength counts as
            // 0. For example, "app1-news-x" gives appkey "app1" and business "news", while "app1"
            // alone is skipped.
            String[] array = StringUtils.split(position, '-');
            if (ArrayUtils.getLength(array) < 2) {
                return;
            }

            int lastHours = 24;
            Count sClickCount = aggregateClick(array[0], array[1], ticketId, lastHours);
            Count clickCount = aggregateVClick(array[0], array[1], ticketId, lastHours);

            // Consumption comes from the billing aggregation and the valid-click count from the
            // advertiser aggregation; each is 0 when no document matches.
            long consume = sClickCount.getConsume();
            long validClickCount = clickCount.getValidClickCount();

            ocpcService.doValidClick(new OcpcRequest(returning, position, consume, validClickCount));

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Process [{}/{}] click of valid data {}, {} in {} ms", position, ticketId, validClickCount,
                        consume, System.currentTimeMillis() - begin);
            }
        }
    }

    /**
     * 获取计费点击次数
     */
    private Count aggregateClick(String appkey, String business, BigInteger ticketId, int lastHours) {
        // Calendar is lenient, so a negative hour rolls back into the previous day. At 10:30, hour
        // 10-24=-14 normalizes to 10:30 the day before.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - lastHours);

        // Matches click-type rows (modeltype 7) in the window for this appkey, business and
        // ticket. The ticket id is compared after TypeHelper.castToInt.
        MatchOperation match = Aggregation.match(Criteria.where("clicktime").gte(calendar.getTime()).and("appkey").is(appkey)
                .and("business").is(business).and("preid").is(TypeHelper.castToInt(ticketId))
                .and("modeltype").is(TicketWeightBaseData.MODELTYPE_CLICK));

        // A group with no key folds all matched documents into one, whose aliases fill the
        // same-named Count fields.
        GroupOperation group = Aggregation.group()
                .sum("valid").as("validClickCount")
                .count().as("clickCount")
                .sum("offerprice").as("consume");

        Aggregation aggregation = Aggregation.newAggregation(match, group);

        String collectionName = "countAwradmsgDetail2";
        AggregationResults<Count> output = mongoTemplate3.aggregate(aggregation, collectionName, Count.class);

        List<Count> results = output.getMappedResults();
        if (null == results) {
            return Count.empty();
        }

        Iterator<Count> iterator = results.iterator();
        // With no matches the pipeline yields no document, so all-zero counts are returned.
        return iterator.hasNext() ? iterator.next() : Count.empty();
    }

    /**
     * 获取有效点击次数
     */
    private Count aggregateVClick(String appkey, String business, BigInteger ticketId, int lastHours) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - lastHours);

        // The same window and target, but on the created, shotAppkey, shotBusiness and
        // shotCertificateid fields, and with no type filter.
        MatchOperation match = Aggregation.match(Criteria.where("created").gte(calendar.getTime())
                .and("shotAppkey").is(appkey).and("shotBusiness").is(business)
                .and("shotCertificateid").is(TypeHelper.castToInt(ticketId)));

        // Only validClickCount is produced, so consume and clickCount in the mapped Count stay 0.
        GroupOperation group = Aggregation.group().count().as("validClickCount");

        Aggregation aggregation = Aggregation.newAggregation(match, group);

        String collectionName = "countTicketAdvertiser2";
        AggregationResults<Count> output = mongoTemplate3.aggregate(aggregation, collectionName, Count.class);

        List<Count> results = output.getMappedResults();
        if (null == results) {
            return Count.empty();
        }

        Iterator<Count> iterator = results.iterator();
        return iterator.hasNext() ? iterator.next() : Count.empty();
    }

    /**
     * Creates the named collection at most once across processes that share the lock. If the lock
     * is busy, it returns without creating the collection or caching its name. The name is cached
     * whether the collection was just created or already existed.
     */
    private void createCollectionIfNecess(String collectionName) {
        String keyName = KeyBuilder.build("AD", "LOCK", collectionName);
        if (!lock.tryAcquire(keyName)) { // 如果加锁失败, 则返回不处理
            return;
        }

        try {
            DB db = mongoTemplate.getMongoDbFactory().getLegacyDb();
            if (!db.collectionExists(collectionName)) {
                DBObject options = new BasicDBObject();
                // A capped collection removes its oldest documents once either the byte size or
                // the document count limit is reached.
                options.put("capped", true); // 启用固定集合, 属于ring buffer
                options.put("size", configuration.getOcpc().getMaxSize()); // 设置大小
                options.put("max", configuration.getOcpc().getDocumentsMax()); // 设置最多条数, 超过size后自动删除过期的记录

                DBCollection collection = db.createCollection(collectionName, options);

                // The descending indexes on time and billid are built only when the collection is
                // first created.
                DBObject idxTime = new BasicDBObject();
                idxTime.put("time", -1); // 按时间-1(即逆序)
                collection.createIndex(idxTime);

                DBObject idxBillid = new BasicDBObject();
                idxBillid.put("billid", -1);
                collection.createIndex(idxBillid);
            }

            COLLECTIONNAME_CACHE.put(collectionName, new Object());
        } finally {
            // Runs even if creation fails, so the lock key is always freed once acquired.
            lock.release(keyName);
        }
    }

    /**
     * 生成数据库中的集合名
     */
    private String createCollectionName(String position, BigInteger ticketId) {
        // For example, ticket 42 and position "app1-news" give "ocpc_42_app1-news"; a null element
        // is joined as an empty string.
        return StringUtils.join(new Object[]{COLLECTION_NAME_PREFIX, ticketId, position}, '_');
    }

    @Override
    public String getTopic() {
        return configuration.getTopic().getClick();
    }

    /**
     * Target type for both aggregations. Fields default to 0, so any total that a pipeline does
     * not produce reads as zero.
     */
    static class Count implements Serializable {
        private static final long serialVersionUID = -3784449261767131582L;

        static Count empty() {
            return new Count();
        }

        private long consume;
        private long clickCount;
        private long validClickCount;

        public long getConsume() {
            return consume;
        }

        public void setConsume(long consume) {
            this.consume = consume;
        }

        public long getClickCount() {
            return clickCount;
        }

        public void setClickCount(long clickCount) {
            this.clickCount = clickCount;
        }

        public long getValidClickCount() {
            return validClickCount;
        }

        public void setValidClickCount(long validClickCount) {
            this.validClickCount = validClickCount;
        }

        @Override
        public String toString() {
            return "Count{" + "consume=" + consume +
                    ", clickCount=" + clickCount +
                    ", validClickCount=" + validClickCount +
                    '}';
        }
    }

}
