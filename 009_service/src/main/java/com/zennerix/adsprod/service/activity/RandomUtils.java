package com.zennerix.adsprod.service.activity;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 按权重随机取活动
 */
public final class RandomUtils {

    private RandomUtils() {
    }

    /**
     * Picks one key with a chance proportional to its weight. Keys and weights may come from JSON
     * (text keys), so both are read as numbers.
     *
     * @return the picked key, or -1 when the map is empty or no weight is above 0
     */
    public static Integer getKeyByRate(Map<Integer, Integer> rates) {
        Map<?, ?> map = rates;
        long total = 0;
        for (Object rate : map.values()) {
            total += Math.max(NumberUtils.toInt(String.valueOf(rate)), 0);
        }
        if (total <= 0) {
            return -1;
        }
        long point = ThreadLocalRandom.current().nextLong(total);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            point -= Math.max(NumberUtils.toInt(String.valueOf(entry.getValue())), 0);
            if (point < 0) {
                return NumberUtils.toInt(String.valueOf(entry.getKey()), -1);
            }
        }
        return -1;
    }
}
