/*
 * Rebuilds one ticket's position-group hash from a PositionGroupRuleSo body, taking the ticket id
 * from the "ticketid" parameter. The old key is always removed first, then each position present
 * in any entry is mapped to the highest-priced entry that lists it, and the result is written with
 * one hmupdate. An empty body, or a rule with no entries, therefore leaves the ticket with no
 * position-group data at all. The key matches the one TicketPositionGroupNewPushable writes.
 */
package com.zennerix.adsprod.pushable.ticket;

import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.so.rules.PositionGroupRuleSo;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.push.Pushable;
import com.zennerix.warcar.utils.JsonHelper;
import com.zennerix.warcar.utils.TypeHelper;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 定向包价格阶梯分组的推送事件
 * 每个position只保留价格最高的分组entry
 */
@Component
public class TicketPositionGroupPushable implements Pushable {

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    private Class<PositionGroupRuleSo> getClsType() {
        return PositionGroupRuleSo.class;
    }

    @Override
    public void push(Map<String, Object> parameters, byte[] data) {
        Object ticketId = parameters.get("ticketid");
        if (null == ticketId) {
            return;
        }
        String strTicketId = ticketId.toString();
        // Removal happens before the body is checked, so an empty push acts as a clear for the
        // ticket.
        delete(strTicketId);

        if (ArrayUtils.isEmpty(data)) {
            return;
        }

        PositionGroupRuleSo rule = JsonHelper.convert(data, getClsType());
        Collection<PositionGroupRuleSo.Entry> entries = rule.getEntries();
        if (CollectionUtils.isEmpty(entries)) {
            return;
        }

        // 核心：position-->价格最高的entry
        Map<String, PositionGroupRuleSo.Entry> positionMaxEntry = Maps.newHashMap();
        for (PositionGroupRuleSo.Entry entry : entries) {
            Set<String> positions = entry.getPositions();
            // Each entry may list several positions, and one position may appear in several
            // entries. The map keeps one winner per position.
            for (String position : positions) {
                PositionGroupRuleSo.Entry maxEntry = positionMaxEntry.get(position);
                long price = entry.getPrice();
                if (null != maxEntry) {
                    long tempPrice = maxEntry.getPrice();
                    // The comparison is strict, so on a price tie the first entry seen keeps the
                    // position. Example: entries A(5), B(8), C(8) all list p1; B replaces A, C
                    // ties and is ignored, so p1 stores B's price, limit and group id.
                    if (price > tempPrice) {
                        maxEntry.setPrice(price);
                        maxEntry.setLimit(entry.getLimit());
                        maxEntry.setGroupId(entry.getGroupId());
                    }
                    continue;
                }
                // A copy is stored rather than the rule's own entry, so the setters above change
                // only this copy when a pricier entry later overrides it.
                PositionGroupRuleSo.Entry e = new PositionGroupRuleSo.Entry();
                e.setPrice(price);
                e.setLimit(entry.getLimit());
                e.setGroupId(entry.getGroupId());
                positionMaxEntry.put(position, e);
            }
        }

        // 批量推送
        Map<String, String> hash = Maps.newHashMap();
        for (String position : positionMaxEntry.keySet()) {
            hash.put(position, JsonHelper.convert(positionMaxEntry.get(position)));
        }
        KeyGenerator keyGenerator = getKeyGenerator(strTicketId);
        // All positions are written in one call after the winners are settled, so no partially
        // compared entry is ever stored.
        updater.hmupdate(keyGenerator, hash);
    }

    private void delete(String strTicketId) {
        KeyGenerator keyGenerator = getKeyGenerator(strTicketId);
        updater.remove(keyGenerator);
    }

    private KeyGenerator getKeyGenerator(String strTicketId) {
        return TicketKeyGenerator.Filter.getPositionGroup(TypeHelper.castToBigInteger(strTicketId));
    }
}
