/*
 * Filters tickets by a user profile score read through the jedis1Fetcher for the request's IMEI.
 * Tickets with no onoff entries are never filtered. With no IMEI, a ticket survives only by a
 * random draw against the percentage in its first onoff entry of type 1; with a missing or invalid
 * profile, the draw uses type 2 instead. With a valid profile, a ticket is dropped when its grade
 * is vetoed or its score falls below the ticket's pass score, and each removal edits the shared
 * ticket list and records a filter message.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOnoff;
import com.zennerix.adsprod.facade.user.UserGrade;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;
import com.zennerix.warcar.cache.KeyGenerator;
import com.google.common.collect.Maps;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class TicketUserGradeInterceptor extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketUserGradeInterceptor.class);

    @Autowired
    @Qualifier("jedis1Fetcher")
    private Fetcher fetcher;

    public TicketUserGradeInterceptor() {
    }

    public TicketUserGradeInterceptor(Interceptor next) {
        super(next);
    }

    /**
     * 用户画像的缓存键，推送与过滤共用
     */
    public static KeyGenerator keyGenerator(Map<String, Object> parameters) {
        // The same key builder that doIntercept calls with a map holding only "imei".
        return TicketKeyGenerator.getUser(parameters);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        if(requestModel.isEmpty()) {
            return ;
        }

        // 查询用户画像
        UserGrade userGrade = null;
        // The profile is fetched once per request, not per ticket. With no IMEI, userGrade stays
        // null, but that branch continues earlier in the loop, so the null check below only covers
        // a missing fetch result.
        if(! requestModel.isNoImei()) {
            String imei = requestModel.getImei();
            Map<String, Object> parameters = Maps.newHashMap();
            parameters.put("imei", imei);
            userGrade = fetcher.fetch(TicketKeyGenerator.getUser(parameters), null, UserGrade.class);
        }
        List<TicketCache> tickets = requestModel.getTickets();
        for(Iterator<TicketCache> iterator = tickets.iterator(); iterator.hasNext();) {
            TicketCache ticket = iterator.next();
            BigInteger ticketId = ticket.getId();
            List<TicketOnoff> onoffs = ticket.getOnoffs();
            if(CollectionUtils.isEmpty(onoffs)) {
                // 若广告券不投放无IMEI、无效IMEI
                continue;
            }
            if(requestModel.isNoImei()) {
                // 无IMEI，如果广告券支持
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("无IMEI模式");
                }
                // removeForPercent has already removed the ticket through the iterator when it
                // returns true, so only the message and the log remain here.
                if(removeForPercent(iterator, onoffs, 1)) {
                    requestModel.addFilterMessage(this, String.valueOf(ticketId));
                    debugRemoved(ticketId);
                }
                continue;
            }
            if(null == userGrade || ! userGrade.isValid()) {
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("无效IMEI模式");
                }
                // Type 2 selects the onoff entry used when the profile is missing or not valid.
                if(removeForPercent(iterator, onoffs, 2)) {
                    requestModel.addFilterMessage(this, String.valueOf(ticketId));
                    debugRemoved(ticketId);
                }
                continue;
            }
            // 画像分值不能小于广告券设定的分值
            Map<String, UserGrade.Grade> grades = userGrade.getGrades();
            // 当画像为空，视为得分与达标分值无关
            // TODO 空画像是否应该认为是否决？
            if(MapUtils.isEmpty(grades)) {
                continue;
            }
            // Grades are keyed by the ticket id's decimal string.
            UserGrade.Grade grade = grades.get(ticketId.toString());
            if(null == grade) {
                // 无该广告券的画像评分时不过滤
                continue;
            }
            Byte isVeto = grade.getIsVeto();
            Double score = grade.getScore();
            // A veto removes the ticket whatever its score or pass score.
            if(null != isVeto && isVeto == 1) {
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketUserGradeInterceptor] 广告券[{}]用户[{}]画像评分[{}]被否决。", ticketId, userGrade.getImei(), grade);
                }
                requestModel.addFilterMessage(this, String.valueOf(ticketId));
                iterator.remove();
                continue;
            }
            Integer passScore = ticket.getUserGradePassScore();
            if(null == passScore) {
                // 未设定的打分视为未对用户画像打分，投放用户时画像分也被忽略
                continue;
            }
            double finalScore = NumberUtils.toDouble(String.valueOf(score), 0);
            if(finalScore < passScore) {
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketUserGradeInterceptor] 广告券[{}]用户[{}]画像[{}]得分{}<{}不及格。", ticketId, userGrade.getImei(), grade, finalScore, passScore);
                }
                requestModel.addFilterMessage(this, String.valueOf(ticketId));
                iterator.remove();
            }
        }
    }

    private void debugRemoved(BigInteger ticketId) {
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("[TicketUserGradeInterceptor] remove {}.", ticketId);
        }
    }

    /**
     * Returns true only after removing the ticket through the iterator, so the caller must not
     * remove it again. A ticket with no entry of the given type is removed outright.
     */
    private boolean removeForPercent(Iterator<TicketCache> iterator, List<TicketOnoff> onoffs, int type) {
        /**
         * 查询ONOFF表，获取命中率（Value值）
         */
        TicketOnoff conf = getFirstItemForType(onoffs, type);
        if(null == conf) {
            iterator.remove();
            return true;
        }
        String value = conf.getValue();
        // A missing or non-numeric value parses to 0, which always removes the ticket.
        int percent = NumberUtils.toInt(value, 0);
        int random = random();
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("命中率：{}%，命中结果：{}<={}", percent, random, percent);
        }
        /**
         * 如果Value值为0，不投放
         * 其余情况，如果生成的随机数大于命中率，则不显示广告券
         */
        if(percent == 0 || random > percent) {
            iterator.remove();
            return true;
        }
        return false;
    }

    /**
     * 生成1~100的随机正整数
     */
    private int random() {
        // nextInt(100) yields 0..99, so adding 1 shifts the range to 1..100.
        return RandomUtils.nextInt(100) + 1;
    }

    private TicketOnoff getFirstItemForType(List<TicketOnoff> onoffs, int type) {
        // NULL值会影响判断
        for(TicketOnoff onoff : onoffs) {
            Integer t = onoff.getType();
            // Comparing type == t unboxes t, so the null check must come first; entries with a
            // null type are skipped, and the first matching entry wins.
            if(null != t && type == t) {
                return onoff;
            }
        }
        return null;
    }

    @Deprecated
    private double resetScore(Byte isVeto, Double score) {
        if(null == isVeto || null == score) {
            return 0;
        }
        if(score == -1) {
            return 0;
        }
        return score * (isVeto == 1 ? -1 : 1);
    }
}
