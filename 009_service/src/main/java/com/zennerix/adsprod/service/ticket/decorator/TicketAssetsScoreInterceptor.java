/*
 * Picks one creative per request from a ticket's assets by estimated click value. It reads the
 * DecoratorRequestModel, optionally drops popup-shielded assets for special requests, scores each
 * remaining asset as CTR times CVR from view, click and valid-click statistics, and trims the list
 * down to the best one. For the REWARD scene the surviving asset is marked to shield popups. The
 * asset list is changed in place, so code reading it afterwards sees only the chosen asset, or an
 * empty list.
 */
package com.zennerix.adsprod.service.ticket.decorator;

import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.assets.TicketAssetsStatistics;
import com.zennerix.adsprod.facade.ticket.TicketAssetsService;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;
import com.zennerix.warcar.utils.TypeHelper;
import com.zennerix.warcar.utils.UUIDHelper;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @className TicketAssetsScoreInterceptor
 * 广告资源位点击率分析拦截器
 */
@Component
public class TicketAssetsScoreInterceptor extends AbstractInterceptor {

    /**
     * 默认临界值
     */
    private static final int DEFAULT_CLOSE_THRESHOLD = 100;

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketAssetsScoreInterceptor.class);

    @Autowired
    private TicketAssetsService ticketAssetsService;

    /**
     * 执行点击率计算
     * @param invocation 传递对象
     */
    @Override
    protected void doIntercept(Invocation invocation) {
        DecoratorRequestModel requestModel = (DecoratorRequestModel) invocation.getRequestModel();
        List<TicketAssets> assets = requestModel.getAssets();
        if (CollectionUtils.isEmpty(assets)) {
            return;
        }

        TicketRequest request = requestModel.getTicketRequest();
        int isSpecial = request.getIsSpecial();
        // For special requests, assets whose isShieldPopup is "1" are removed first; if that
        // empties the list the method returns and nothing is chosen.
        if (isSpecial == 1) {
            Iterator<TicketAssets> iterator = assets.iterator();
            while (iterator.hasNext()) {
                TicketAssets ticketAssets = iterator.next();
                if (StringUtils.equals(String.valueOf(1), ticketAssets.getIsShieldPopup())) {
                    iterator.remove();
                }
            }
            if (CollectionUtils.isEmpty(assets)) {
                return;
            }
        }
        TicketAssets best = getBest(request.getPosition(), assets);
        // Every asset whose id differs from the winner's is removed, leaving one entry unless
        // several share the winner's id.
        assets.removeIf(next -> !next.getId().equals(best.getId()));
        // 场景5下屏蔽弹窗
        if (request.getScene() == Scene.REWARD) {
            for (TicketAssets asset : assets) {
                asset.setIsShieldPopup(String.valueOf(1));
            }
        }
    }

    /**
     * 获取最优素材
     * @param positionId 广告位
     * @param assets 广告资源位
     *
     * @return 最优素材
     */
    private TicketAssets getBest(String positionId, List<TicketAssets> assets) {
        // A single asset is returned as is, without reading any statistics.
        if (assets.size() == 1) {
            return assets.get(0);
        }
        String token = UUIDHelper.generate();
        boolean printLog = RandomUtils.nextInt(100) < 0;
        List<TicketAssetsWithScore> result = Lists.newArrayList();
        for (TicketAssets asset : assets) {
            // A missing threshold is set to 100 on the asset object itself, so the default stays
            // on it after this call.
            if (asset.getClickThreshold() == null) {
                asset.setClickThreshold(DEFAULT_CLOSE_THRESHOLD);
            }
            Double score = 0d;
            // A failure while scoring one asset is logged and that asset scores 0 instead of
            // aborting the whole selection.
            try {
                score = getScore2(positionId, asset, token, printLog);
            } catch (Exception e) {
                if (LOGGER.isErrorEnabled()) {
                    LOGGER.error("getScore2: " + asset.getId(), e);
                }
            }
            result.add(TicketAssetsWithScore.of(asset, new BigDecimal(score)));
        }
        // compareTo orders by descending score, so index 0 holds the highest; Collections.sort is
        // stable, so among equal scores the earliest asset in the input wins.
        Collections.sort(result);
        return result.get(0).assets;
    }

    /**
     * 计算得分：开启CTR和CVR计算
     * 这里从过去2小时，然后24小时，最后全部时间找
     * 如果指定的时间范围内，浏览没有达到临界，则CTR使用默认值
     * @param positionId 广告位
     * @param asset 广告资源位
     * @param token 标识
     * @param printLogIfNeeded 是否打印日志
     * @return 得分（CTR * CVR）
     */
    private double getScore2(String positionId, TicketAssets asset, String token, boolean printLogIfNeeded) {
        if (!asset.isAvailable()) {
            return 0;
        }
        // 默认值
        double ctr = 0.9, cvr = 0.9;

        // 获取临界值
        int critical = NumberUtils.toInt(TypeHelper.castToString(asset.getClickThreshold()), DEFAULT_CLOSE_THRESHOLD);
        BigInteger id = asset.getId();
        // The window widens from 2 hours to 24 hours to the whole history (-1) until views reach
        // the threshold. Example: with threshold 100, 40 views in 2 hours and 150 in 24 hours, the
        // 24-hour statistics are used.
        TicketAssetsStatistics statistics = ticketAssetsService.getOfHours(positionId, id, 2);
        if (statistics.getViews() < critical) {
            statistics = ticketAssetsService.getOfHours(positionId, id, 24);
        }
        if (statistics.getViews() < critical) {
            statistics = ticketAssetsService.getOfHours(positionId, id, -1);
        }

        // 如果统计信息的浏览再大于临界值，则计算CTR
        if (statistics.getViews() >= critical) {
            // Continuing the example, 150 views and 30 clicks give a CTR of 0.2; below the
            // threshold CTR keeps its 0.9 default, so an asset without enough data scores 0.9 ×
            // 0.9 = 0.81.
            ctr = divide(statistics.getClicks(), statistics.getViews());
        }

        // 计算CVR
        if (statistics.getClicks() >= critical) {
            // The CVR gate compares clicks, not views, with the same threshold; with 30 clicks and
            // threshold 100 CVR stays 0.9 and the score is 0.2 × 0.9 = 0.18.
            cvr = divide(statistics.getValidClicks(), statistics.getClicks());
            double defaultCvr = 0.1;
            // Measured CVR is floored at 0.1: 200 clicks with 10 valid clicks give 0.05, which is
            // raised to 0.1.
            cvr = cvr <= defaultCvr ? defaultCvr : cvr;
        }

        if (printLogIfNeeded && LOGGER.isInfoEnabled()) {
            LOGGER.info("token:{},广告位:{},素材ID:{},点击:{},曝光:{},有效点击:{},ctr:{},cvr:{}", token, positionId, asset.getId(), statistics.getClicks(),
                    statistics.getViews(), statistics.getValidClicks(), ctr, cvr);
        }
        return ctr * cvr;
    }

    /**
     * 相除
     * @param numerator 分子
     * @param denominator 分母
     * @return double
     */
    private double divide(long numerator, long denominator) {
        // A zero denominator returns 0 instead of throwing ArithmeticException.
        if (denominator == 0) {
            return 0;
        }
        // The quotient is kept to seven decimal places, rounded half up, so 1 / 3 becomes
        // 0.3333333.
        return new BigDecimal(numerator).divide(new BigDecimal(denominator), 7, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * 广告资源分值封装
     */
    static final class TicketAssetsWithScore implements Comparable<TicketAssetsWithScore> {

        TicketAssets assets;
        BigDecimal score;

        private static TicketAssetsWithScore of(TicketAssets assets, BigDecimal score) {
            TicketAssetsWithScore o = new TicketAssetsWithScore();
            o.assets = assets;
            o.score = score;
            return o;
        }

        @Override
        public int compareTo(TicketAssetsWithScore o) {
            // The operands are swapped so larger scores sort first.
            return Double.compare(o.score.doubleValue(), this.score.doubleValue());
        }
    }
}
