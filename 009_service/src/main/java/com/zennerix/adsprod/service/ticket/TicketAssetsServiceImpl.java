/*
 * Reads ticket assets and their counters from the cache through one injected Fetcher and keeps no
 * state between calls. Absent numeric counters become 0 through toLong. Dash-joined counter
 * strings are split and parsed piece by piece through valueAt, so callers get zeros, not nulls,
 * for absent numbers. getTicketAssets scans every ticket's asset list, while the other reads
 * address one key or one hash field.
 */
package com.zennerix.adsprod.service.ticket;

import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketAssetsService;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.assets.TicketAssetsStatistics;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

import com.alibaba.fastjson.JSON;

/**
 * 广告素材与素材统计：素材列表来自 AD:TICKET:ASSETS（field 为广告ID），
 * 按广告位的素材统计来自 AD:COUNTER:ASSETS:2H|24H:{position}（"曝光-点击[-有效点击]"）
 * 以及全量的 AD:COUNTER:ASSETS:ALL:VIEWS|CLICKS|VALIDCLICKS:{position}。
 */
@Service
public class TicketAssetsServiceImpl implements TicketAssetsService {

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Override
    public List<TicketAssets> get(BigInteger ticketId) {
        // The ticket ID becomes the hash field through String.valueOf, so a null ID is looked up
        // as the text "null".
        return fetcher.hfetchList(TicketKeyGenerator.getTicketAssets(), String.valueOf(ticketId), TicketAssets.class);
    }

    @Override
    public long getAllClicks(String date, BigInteger ticketId) {
        // All three daily totals work the same way: the key is built from the ticket ID and the
        // date, the value is read as a Long, and an absent value is reported as 0 through toLong.
        return toLong(fetcher.fetch(TicketKeyGenerator.Statistics.getTicketDailyCreativeClick(String.valueOf(ticketId), date), Long.class));
    }

    @Override
    public long getAllViews(String date, BigInteger ticketId) {
        return toLong(fetcher.fetch(TicketKeyGenerator.Statistics.getTicketDailyCreativeView(String.valueOf(ticketId), date), Long.class));
    }

    @Override
    public long getAllValidClicks(String date, BigInteger ticketId) {
        return toLong(fetcher.fetch(TicketKeyGenerator.Statistics.getNewTicketDailyCreativeValidClick(String.valueOf(ticketId), date), Long.class));
    }

    @Override
    public String[] getTicketAssets2Hour(String date, BigInteger putId) {
        // When hfetch gives null, StringUtils.split gives null too. Adjacent dashes collapse, so
        // "10--3" splits to ["10", "3"].
        return StringUtils.split(fetcher.hfetch(TicketKeyGenerator.Statistics.getTicketAssets2Hour(date), String.valueOf(putId), String.class), '-');
    }

    @Override
    public String[] getTicketAssets24Hour(String date, BigInteger putId) {
        return StringUtils.split(fetcher.hfetch(TicketKeyGenerator.Statistics.getTicketAssets24Hour(date), String.valueOf(putId), String.class), '-');
    }

    /**
     * 缓存中的素材不区分统计时间，这里在所有广告的素材中按素材ID查找
     */
    @Override
    public TicketAssets getTicketAssets(BigInteger accountTime, BigInteger assetsId) {
        // Pulls the whole hash in one read, so the cost grows with the number of tickets and their
        // assets. A null or empty hash returns null at once, and a value that parses to null is
        // skipped instead of stopping the scan.
        Map<String, String> all = fetcher.hfetchall(TicketKeyGenerator.getTicketAssets(), null, String.class);
        if (MapUtils.isEmpty(all)) {
            return null;
        }
        for (String value : all.values()) {
            List<TicketAssets> assets = JSON.parseArray(value, TicketAssets.class);
            if (null == assets) {
                continue;
            }
            for (TicketAssets asset : assets) {
                // BigInteger.equals compares numeric value. If two tickets carry the same asset
                // ID, the first one met in the map's iteration order wins.
                if (null != asset.getId() && asset.getId().equals(assetsId)) {
                    return asset;
                }
            }
        }
        return null;
    }

    /**
     * 素材在广告位上最近 hours 小时（2 或 24）的统计，其他值为全部时间的统计
     */
    @Override
    public TicketAssetsStatistics getOfHours(String positionId, BigInteger assetsId, int hours) {
        String field = String.valueOf(assetsId);
        if (hours == 2 || hours == 24) {
            KeyGenerator keyGenerator = hours == 2 ? TicketKeyGenerator.Statistics.getTicketAssets2Hour(positionId)
                    : TicketKeyGenerator.Statistics.getTicketAssets24Hour(positionId);
            // For a stored "120-8", values becomes ["120", "8"], giving views 120, clicks 8 and
            // valid clicks 0, because valueAt fills missing positions with 0.
            String[] values = StringUtils.split(fetcher.hfetch(keyGenerator, field, String.class), '-');
            if (null == values) {
                return new TicketAssetsStatistics();
            }
            return new TicketAssetsStatistics(valueAt(values, 0), valueAt(values, 1), valueAt(values, 2));
        }
        // Any hours value other than 2 or 24, such as 0 or 48, reads three separate all-time
        // hashes, and each missing entry counts as 0.
        long views = toLong(fetcher.hfetch(TicketKeyGenerator.Statistics.getTicketAllAssetsView(positionId), field, Long.class));
        long clicks = toLong(fetcher.hfetch(TicketKeyGenerator.Statistics.getTicketAllAssetsClick(positionId), field, Long.class));
        long validClicks = toLong(fetcher.hfetch(TicketKeyGenerator.Statistics.getTicketAllAssetsValidClick(positionId), field, Long.class));
        return new TicketAssetsStatistics(views, clicks, validClicks);
    }

    private static long valueAt(String[] values, int index) {
        // An out-of-range index and text that does not parse as a long both give 0, so a short or
        // malformed counter string never throws here.
        return index < values.length ? NumberUtils.toLong(values[index], 0) : 0;
    }

    private static long toLong(Long value) {
        return null == value ? 0 : value;
    }
}
