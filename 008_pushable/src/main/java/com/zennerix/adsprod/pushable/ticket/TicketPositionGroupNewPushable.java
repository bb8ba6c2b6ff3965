/*
 * Parses a JSON array of PackagePush records from the pushed bytes and writes each record's limit,
 * group id and price as a JSON entry under one hash field per position id. Records are grouped by
 * the key built from their ticket id, so each ticket key gets a single hmupdate at the end.
 * Records that share a ticket share one field map, so a later record overwrites an earlier one's
 * field for the same position. Nothing under the key is deleted first. TicketPositionGroupPushable
 * builds the same key and writes to the same hash.
 */
package com.zennerix.adsprod.pushable.ticket;

import com.alibaba.fastjson.JSON;
import com.zennerix.adsprod.facade.ticket.PackagePush;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.PositionGroupRuleSo;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.adsprod.common.pushable.annotation.CachePush;
import com.zennerix.warcar.utils.JsonHelper;
import com.zennerix.warcar.utils.StringHelper;
import com.zennerix.warcar.utils.TypeHelper;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 将定向包推送数据按定向写入位置分组缓存，每个position对应一个entry
 */
@SuppressWarnings("all")
@Component
@CachePush("POSITION_GROUP_OLDTONEW")
@Deprecated
public class TicketPositionGroupNewPushable implements Pushable {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketPositionGroupNewPushable.class);

    @Resource(name = "jedisUpdater")
    private Updater updater;

    @Override
    public void push(Map<String, Object> parameters, byte[] data) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Starting refresh cache...");
        }

        if (ArrayUtils.isEmpty(data)) {
            return;
        }

        String value = StringHelper.convert(data);
        List<PackagePush> packagePushes = JSON.parseArray(value, PackagePush.class);
        if (CollectionUtils.isEmpty(packagePushes)) {
            return;
        }

        Map<KeyGenerator, Map<String, String>> hashMap = Maps.newHashMap();
        for (PackagePush packagePush : packagePushes) {
            KeyGenerator keyGenerator = this.getKeyGenerator(packagePush.getTicketId());

            // A new ticket key gets a fresh map here, which is stored only at the put below. A
            // record whose position set is empty skips that put.
            Map<String, String> hash = hashMap.getOrDefault(keyGenerator, Maps.newHashMap());
            Long limit = packagePush.getLimit();
            // The group id is stringified for the entry, so a record with a null group id throws
            // and ends the whole push.
            String groupId = packagePush.getGroupId().toString();
            Long price = packagePush.getPrice();

            Set<String> positionIds = this.dealPositionId(packagePush.getPositionIds());

            if (CollectionUtils.isEmpty(positionIds)) {
                continue;
            }

            for (String positionId : positionIds) {
                PositionGroupRuleSo.Entry e = new PositionGroupRuleSo.Entry();
                e.setLimit(limit);
                e.setGroupId(groupId);
                e.setPrice(price);
                hash.put(positionId, JsonHelper.convert(e));
            }
            // Re-putting the same map object is harmless, and it is what registers the map when
            // the key was new.
            hashMap.put(keyGenerator, hash);
        }

        // 批量推送
        if (hashMap == null || hashMap.isEmpty()) {
            return;
        }

        // One hmupdate per distinct ticket key, each carrying every position field gathered for
        // that ticket across the batch.
        for (KeyGenerator keyGenerator : hashMap.keySet()) {
            updater.hmupdate(keyGenerator, hashMap.getOrDefault(keyGenerator, new HashMap<>()));
        }
    }

    /**
     * Splits on commas and collapses duplicates without trimming. For example, "7,9,7" gives
     * {"7","9"}, "7, 9" gives {"7"," 9"}, and an empty string gives a set holding one empty id. A
     * null argument throws.
     */
    private Set<String> dealPositionId(String positionIds) {
        String[] positionIdArray = positionIds.split(",");
        Set<String> sets = new HashSet<>();
        for (String positionId : positionIdArray) {
            sets.add(positionId);
        }

        return sets;
    }

    /**
     * The ticket id is converted to BigInteger to build the position-group key, the same key
     * TicketPositionGroupPushable derives from its string ticket id.
     */
    private KeyGenerator getKeyGenerator(Long ticketId) {
        return TicketKeyGenerator.Filter.getPositionGroup(TypeHelper.castToBigInteger(ticketId));
    }
}
