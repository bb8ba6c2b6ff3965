/*
 * Keeps cached ticket indexes in step when a new targeting rule for one ticket is pushed.
 * Subclasses supply the hash keys for defined attribute values, the set key for untargeted
 * tickets, and a way to read the rule's key and entries. push first strips the ticket id from
 * every field of every defined hash and from the undefined set. It then decodes the pushed JSON
 * and adds the id to each entry field of the rule's hash. If the data or the entry list is empty,
 * it adds the id back to the undefined set instead. Because removal runs before addition, a
 * re-push moves a ticket rather than duplicating it.
 */
package com.zennerix.adsprod.service.ticket.pushable;

import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.warcar.utils.JsonHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * 针对城市、终端等可枚举属性的推送监听抽象类
 * 关于推送信息，在data中包含了和ticketid相关的最新规则数据
 * 如果ticket存在，则需要重新计算其在新规则数据中的位置。
 *
 * @param <T> 规则数据类型。
 */
public abstract class AbstractTicketPushable<T> implements Pushable {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTicketPushable.class);

    /**
     * 定义枚举属性下广告的索引，即过滤数据
     *
     * @param ticketId ticket主键
     * @return 过滤管理keys
     */
    protected abstract List<KeyGenerator> getDefineds(String ticketId);

    /**
     * 非定义枚举属性下广告的索引，即过滤数据
     *
     * @return 过滤管理keys
     */
    protected abstract KeyGenerator getUndefined();

    /**
     * 规则所属类型Class对象
     *
     * @return 规则所属类型Class对象
     */
    protected abstract Class<T> getRuleClass();

    /**
     * 点定向数据类型
     *
     * @param rule 定向规则数据
     * @return 定向规则key
     */
    protected abstract KeyGenerator getDefinedOfFinal(T rule);

    /**
     * 定向规则线索
     *
     * @param rule 定向规则数据
     * @return 线索
     */
    protected abstract List<String> getEntries(T rule);

    /**
     * Read side of the cache; the writes below all go through the updater.
     */
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @Override
    public void push(Map<String, Object> parameters, byte[] data) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Starting refresh cache...");
        }
        long start = System.currentTimeMillis();

        // Without a ticketid parameter the push returns and no cache entry changes.
        Object ticketid = parameters.get("ticketid");
        if (null == ticketid) {
            return;
        }

        // Ids are stored as strings, so a numeric ticketid of 42 becomes "42" and matches the
        // strings held in the cached sets.
        String strTicketId = String.valueOf(ticketid);
        // !1. 删除所有定向数据中该ticket的缓存数据
        List<KeyGenerator> defineds = getDefineds(strTicketId);
        for (KeyGenerator defined : defineds) {
            removeDefined(strTicketId, defined);
        }

        KeyGenerator undefined = getUndefined();
        // The set is fetched once and shared by the removal and the later re-add, so the final
        // write holds the old members plus this ticket.
        Set<String> undefineds = fetchUndefineds(undefined);

        // !2. 删除非定向数据中该ticket的缓存数据
        removeUndefined(strTicketId, undefined, undefineds);

        // !3. 如果存在有效定向信息，则更新指定定向信息，否则更新非定向信息。
        if (updateIfUndefined(data, strTicketId)) {
            // !4. 无有效定向，加入非定向集合
            updateUndefined(strTicketId, undefined, undefineds);
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Refreshed cache in {} ms", System.currentTimeMillis() - start);
        }
    }

    private void removeDefined(String strTicketId, KeyGenerator defined) {
        // Each field's set is written back after the removal, even when it never held the ticket.
        Map<String, Set> maps = fetcher.hfetchall(defined, null, Set.class);
        if (MapUtils.isNotEmpty(maps)) {
            Set<Map.Entry<String, Set>> exists = maps.entrySet();
            for (Map.Entry<String, Set> exist : exists) {
                String key = exist.getKey();
                Set value = exist.getValue();
                value.remove(strTicketId);
                updater.hupdate(defined, key, value);
            }
        }
    }

    private void removeUndefined(String strTicketId, KeyGenerator undefined, Set<String> undefineds) {
        undefineds.remove(strTicketId);
        // This write happens on every push, storing an empty set when the key held nothing before.
        updater.update(undefined, undefineds);
    }

    private void updateUndefined(String strTicketId, KeyGenerator undefined, Set<String> undefineds) {
        undefineds.add(strTicketId);
        updater.update(undefined, undefineds);
    }

    private Set<String> fetchUndefineds(KeyGenerator undefined) {
        // A missing cache value becomes an empty set, so remove and add always have a set to work
        // on.
        Set<String> undefineds = fetcher.fetch(undefined, null, Set.class);
        if (null == undefineds) {
            undefineds = new HashSet<>();
        }
        return undefineds;
    }

    /**
     * 将新定向规则写入定向数据中；如果数据或规则线索为空，则需更新至非定向集合中。
     *
     * @param data        字节数据
     * @param strTicketId ticket编号
     * @return 是否需要更新至非定向集合中。
     */
    private boolean updateIfUndefined(byte[] data, String strTicketId) {
        // Null or empty data counts as "no targeting".
        if (ArrayUtils.isEmpty(data)) {
            return true;
        }

        // The pushed bytes are JSON of the subclass's rule type.
        T rule = JsonHelper.convert(data, getRuleClass());

        KeyGenerator keyGenerator = getDefinedOfFinal(rule);
        List<String> entries = getEntries(rule);

        if (CollectionUtils.isEmpty(entries)) {
            return true;
        }

        for (String entry : entries) {
            // Each entry is a field of the rule's hash holding a set of ticket ids. For entries
            // ["a","b"], the id is added to both field a and field b.
            Set<String> items = fetcher.hfetch(keyGenerator, entry, null, Set.class);
            if (CollectionUtils.isEmpty(items)) {
                items = new HashSet<String>();
            }
            items.add(strTicketId);
            updater.hupdate(keyGenerator, entry, items);
        }
        // False keeps the ticket out of the undefined set, since it now sits under defined
        // entries.
        return false;
    }

}
