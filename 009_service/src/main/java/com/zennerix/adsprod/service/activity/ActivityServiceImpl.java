/*
 * Picks an activity to show a user at an ad position, and builds click-based weight entries for
 * ranking activities, reading everything from the Redis database selected by activityDb. Weight
 * maps (activity id to weight) come from a per-position key, then from a default configuration,
 * then from the backup position "DEFAULT". getActivity removes activities the user already
 * received through UserService, draws one by weight and stores the updated record, so a user
 * cycles through the whole set. Weight entries use 2-hour counters, then 24-hour counters, then
 * cumulative ones. Several lookups log failures and return null, while getActivity falls back to
 * the default activity.
 */
package com.zennerix.adsprod.service.activity;

import com.alibaba.dubbo.config.annotation.Service;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zennerix.adsprod.facade.activity.ActivityKeyGenerator.Filter;
import com.zennerix.adsprod.facade.activity.ActivityService;
import com.zennerix.adsprod.facade.activity.InfoActivity;
import com.zennerix.adsprod.facade.activity.WeightEntry;
import com.zennerix.adsprod.model.dto.ActivityDataDto;
import com.zennerix.adsprod.service.user.UserService;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.curator.shaded.com.google.common.collect.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

@Service(version = "1.0.0")
@Deprecated
public class ActivityServiceImpl implements ActivityService {

    private static final Logger log = LoggerFactory.getLogger(ActivityServiceImpl.class);

    /**
     * Redis database index that every fetcher call and the direct pfcount call select.
     */
    @Value("${activity.db}")
    private int activityDb;

    @Autowired
    private UserService userService;

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @Autowired
    private JedisPool jedisPool;

    @Override
    public InfoActivity getActMsg(String actId) {
        try {
            KeyGenerator actKey = Filter.getActBasicMsg();
            InfoActivity result = fetcher.hfetchWithSelector(actKey, actId, InfoActivity.class, activityDb);
            if (result == null) {
                result = getDefaultActMsg();
            }
            return result;
        } catch (Exception e) {
            log.error("获取活动详情信息ERROR", e);
        }
        return null;
    }

    @Override
    public InfoActivity getDefaultActMsg() {
        try {
            KeyGenerator defaultKey = Filter.getActDefaultId();
            // Two lookups: the default activity id first, then that id's entry in the activity
            // hash. Errors are logged and give null.
            String defaultId = fetcher.fetchWithSelector(defaultKey, String.class, activityDb);
            KeyGenerator actKey = Filter.getActBasicMsg();
            return fetcher.hfetchWithSelector(actKey, defaultId, InfoActivity.class, activityDb);
        } catch (Exception e) {
            log.error("获取默认活动信息ERROR", e);
        }
        return null;
    }

    @Override
    public Map<Integer, Integer> getBakActMsg() {
        return getBizActMsg("DEFAULT");
    }

    @Override
    public Map<Integer, Integer> getBizActMsg(String positionId) {
        try {
            KeyGenerator actKey = Filter.getActRandomMsg(positionId);
            Map<Integer, Integer> actWeightMap = fetcher.fetchWithSelector(actKey, Map.class, activityDb);

            if (null == actWeightMap || actWeightMap.keySet().size() == 0) {
                return getDefaultActConf();
            }
            return actWeightMap;
        } catch (Exception e) {
            log.error("获取广告位活动渠道信息ERROR", e);
        }
        return null;
    }


    @Override
    public List<WeightEntry> getPerClick(String positionId, String dafaultView, String defaultRepeatClicks, Map<Integer, Integer> activityIdFactor) {
        List<WeightEntry> entries = Lists.newArrayList();
        for (Integer activityId : activityIdFactor.keySet()) {
            entries.add(calWeight(activityId, positionId, NumberUtils.toInt(dafaultView), NumberUtils.toInt(defaultRepeatClicks), activityIdFactor.get(activityId)));
        }
        Collections.sort(entries);
        return entries;
    }

    /**
     * Prefers the 2-hour statistics and falls back to the 24-hour hash only when data is missing
     * or has no repeat value for the view threshold. After that it falls back to the cumulative
     * counters.
     */
    private WeightEntry calWeight(Integer actId, String positionId, int dafaultView, int defaultRepeatClicks, Integer factor) {
        KeyGenerator countAct2H = Filter.getCountAct2H(actId);
        ActivityDataDto data = fetcher.hfetchWithSelector(countAct2H, positionId, ActivityDataDto.class, activityDb);
        if (data == null || data.getRepeatCoupons(dafaultView) == null) {//2h数据不足时取24h数据
            KeyGenerator countAct24H = Filter.getCountAct24H(actId);
            data = fetcher.hfetchWithSelector(countAct24H, positionId, ActivityDataDto.class, activityDb);
            if (data == null || data.getRepeatCoupons(dafaultView) == null) {//24h数据不足时取累计数据
                KeyGenerator countActAllUv = Filter.getCountActAllUv(actId, positionId);
                KeyGenerator countActAllClick = Filter.getCountActAllClick(actId, positionId);
                // Cumulative visitors are a HyperLogLog count, which is read through Jedis
                // directly. Clicks are a plain counter, and either one becomes 0 when missing.
                Integer uv = pfCountWithSelector(countActAllUv.generateKey());
                Integer click = fetcher.fetchWithSelector(countActAllClick, Integer.class, activityDb);
                data = new ActivityDataDto();
                data.setUv(uv != null ? uv : 0);
                data.setClicks(click != null ? click : 0);
            }
        }
        // The data's repeat-click value is used only when it reports one for the view threshold.
        // Otherwise the configured default repeat clicks apply.
        int repeatClicks = (data != null && data.getRepeatCoupons(dafaultView) != null) ? data.getRepeatCoupons() : defaultRepeatClicks;
        return new WeightEntry(actId, repeatClicks, factor);
    }

    @Override
    public List<WeightEntry> getPerClick(String positionId, Map<Integer, Integer> actWeightMap) {
        // The view threshold falls back to "100" and repeat clicks to "200" when their keys are
        // blank or missing.
        KeyGenerator defaultNumKey = Filter.getActDefaultNum();
        String dafaultView = fetcher.fetchWithSelector(defaultNumKey, String.class, activityDb);
        dafaultView = StringUtils.isNotBlank(dafaultView) ? dafaultView : "100";

        KeyGenerator defaultRepeatKey = Filter.getActDefaultRepeat();
        String defaultRepeatClicks = fetcher.fetchWithSelector(defaultRepeatKey, String.class, activityDb);
        defaultRepeatClicks = StringUtils.isNotBlank(defaultRepeatClicks) ? defaultRepeatClicks : "200";

        return getPerClick(positionId, dafaultView, defaultRepeatClicks, actWeightMap);
    }


    /**
     * Borrows a pooled connection and selects activityDb on it, since the key lives there. close
     * in finally hands the connection back even when pfcount throws, and that exception reaches
     * getPerClick's caller.
     */
    private Integer pfCountWithSelector(String redisKey) {
        Jedis jedis = null;
        try {
            jedis = jedisPool.getResource();
            jedis.select(activityDb);
            Long value = jedis.pfcount(redisKey);
            // The long cardinality from pfcount is narrowed to int.
            return value.intValue();
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    @Override
    public Map<Integer, Integer> getDefaultActConf() {
        try {
            KeyGenerator actKey = Filter.getActDefaultMsg();
            return fetcher.fetchWithSelector(actKey, Map.class, activityDb);
        } catch (Exception e) {
            log.error("获取默认广告位活动渠道信息ERROR", e);
        }
        return null;
    }

    @Override
    public InfoActivity getActivity(String uid, String positionId) {
        try {
            Map<Integer, Integer> actWeightMap = getBizActMsg(positionId);
            if (actWeightMap == null) {
                actWeightMap = getBakActMsg();
            }
            // A JSON round-trip turns the raw fetched map into a new Map with Integer keys and
            // values. Removing seen ids below then edits only this copy.
            actWeightMap = JSON.parseObject(JSON.toJSONString(actWeightMap), new TypeReference<Map<Integer, Integer>>() {});
            Set<Integer> actIds = userService.getUserActRecord(uid);
            // Example: weights {1:30, 2:70} with record {1} leave {2:70}.
            actWeightMap.keySet().removeAll(actIds);
            // When the user has already seen every activity, the backup map is drawn from as is.
            if (actWeightMap.keySet().size() == 0) {
                actWeightMap = getBakActMsg();
            }

            final Integer actId = RandomUtils.getKeyByRate(actWeightMap);
            // A -1 from the draw counts as failure and, like any exception here, ends in
            // getDefaultActMsg.
            if (actId == -1) {
                throw new Exception("Illegal activity rate");
            }
            InfoActivity result = getActMsg(actId.toString());
            if (result == null) {
                throw new Exception("Illegal activity");
            }
            // The record changes only after the activity details were found.
            updateUserActRecord(actIds, actWeightMap, actId, uid);
            return result;

        } catch (Exception e) {
            log.error("获取活动信息出错", e);
            return getDefaultActMsg();
        }
    }

    /**
     * A map with one activity means the cycle is finished, so the record is reset to an empty set.
     * Otherwise the drawn id is added to the set from getUserActRecord and saved. Continuing the
     * example, {2:70} has one key, so drawing 2 clears the record, and the next call again starts
     * from {1:30, 2:70}.
     */
    public void updateUserActRecord(Set<Integer> actIds, Map<Integer, Integer> actWeightMap, Integer actId, String uid) {
        if (actWeightMap.keySet().size() == 1) {
            userService.saveUserActRecord(uid, Sets.newHashSet());
        } else {
            actIds.add(actId);
            userService.saveUserActRecord(uid, actIds);
        }
    }
}
