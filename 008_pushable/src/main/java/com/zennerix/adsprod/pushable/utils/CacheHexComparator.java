/*
 * Reports whether a byte payload is unchanged since the last call for a cache field, by comparing
 * its MD5 hex digest with the stored one, then storing the new digest.
 */
package com.zennerix.adsprod.pushable.utils;

import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 工具类
 * 根据cache中内容或库版本，以及传入的库数据进行相关判断
 *
 */
public class CacheHexComparator {
    /**
     * 对比传入数据的MD5与缓存中的是否一致，并将本次的MD5写入缓存
     *
     * @param field 缓存中的字段
     * @param data 需要对比的数据
     * @return 缓存中已有相同的MD5时返回true，否则返回false
     */
    public static boolean compareHexAndUpdating(Fetcher fetcher, Updater updater, KeyGenerator keyGen, String field,
                                                byte[] data) {
        // Blank field or null/empty data returns false without touching the cache.
        if (StringUtils.isBlank(field) || null == data || data.length == 0) {
            return false;
        }
        String currentHex = DigestUtils.md5Hex(data);
        try {
            String cachedHex = fetcher.hfetch(keyGen, field, String.class);
            return null != cachedHex && StringUtils.equals(currentHex, cachedHex);
        } finally {
            // Runs in finally, so the digest is stored even when the fetch throws, and a repeat
            // call with the same data returns true.
            updater.hupdate(keyGen, field, currentHex);
        }
    }
}
