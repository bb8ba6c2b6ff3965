/*
 * Checks every ad ticket on each run and moves it between open (status 1) and paused (status 2),
 * recording a numeric pause reason. execute loads all tickets and passes each through doFilter,
 * which applies the filters in order, changes the ticket object in place and queues it. execute
 * then writes each queued ticket's status and pause reason through TicketService. Filters read
 * cached timeline rules and coupon data from the fetcher, advertiser balances and timeline spend.
 * A failure on one ticket is logged and reported by message, and the run goes on with the next
 * ticket.
 */
package com.zennerix.adsprod.timer.jobs;

import com.zennerix.adsprod.dal.ticket.AdTicketMapper;
import com.zennerix.adsprod.facade.advertiser.AdvertiserService;
import com.zennerix.adsprod.facade.ticket.TicketCouponsCode;
import com.zennerix.adsprod.facade.ticket.TicketCouponsInfo;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketService;
import com.zennerix.adsprod.facade.ticket.TicketStatisticsService;
import com.zennerix.adsprod.model.dao.ticket.Ticket;
import com.zennerix.adsprod.model.so.rules.TicketTimelineRuleSo;
import com.zennerix.adsprod.timer.Job;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.message.Message;
import com.zennerix.warcar.message.MessageSender;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 检测广告券状态
 *
 */
@Component
public class TicketStatusRefreshJob implements Job {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketStatusRefreshJob.class);

    /**
     * Used for typed cache reads (timeline rules, coupon info) and, through getClientOriginal, for
     * direct Redis counts in the coupon helpers.
     */
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    private TicketService ticketService;
    @Autowired
    private AdvertiserService advertiserService;
    @Autowired
    private TicketStatisticsService ticketStatisticsService;
    @Autowired
    private AdTicketMapper adTicketMapper;

    /**
     * Sends one alert message for each ticket whose filtering or status update throws.
     */
    @Autowired
    private MessageSender messageSender;

    @Override
    public void execute() {
        long start = System.currentTimeMillis();

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Starting refresh status...");
        }

        // A new, empty Ticket is passed as the query criteria object to load the tickets that
        // every filter is checked against.
        List<Ticket> tickets = adTicketMapper.findAll(new Ticket());
        if (CollectionUtils.isNotEmpty(tickets)) {
            // All tickets are filtered before any update is written; the list holds the same
            // Ticket objects, already set to the status and reason to persist.
            List<Ticket> refreshIfNeeded = Lists.newArrayList();
            for (Ticket ticket : tickets) {
                doFilter(ticket, refreshIfNeeded);
            }

            for (Ticket ticket : refreshIfNeeded) {
                // The try sits inside the loop, so one failing update does not stop the rest of
                // the batch.
                try {
                    // A false return is only logged as a warning, while an exception also sends an
                    // alert message.
                    if (!ticketService.updateTicketStatus(ticket.getId(), ticket.getStatus(), ticket.getPauseReason())) {
                        if (LOGGER.isWarnEnabled()) {
                            LOGGER.warn("[{}] Updating status to {}-{} return fail", ticket.getId(), ticket.getStatus(), ticket.getPauseReason());
                        }

                    } else {
                        if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("[{}] Updating status to {}-{} success", ticket.getId(), ticket.getStatus(), ticket.getPauseReason());
                        }
                    }
                } catch (Exception e) {
                    if (LOGGER.isErrorEnabled()) {
                        LOGGER.error("", e);
                    }
                    messageSender.send2(new Message("adsprod-timer更新券状态时失败,ticketId is"+ticket.getId()));
                }
            }
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Finished in {} ms", System.currentTimeMillis() - start);
        }
    }

    private void doFilter(Ticket ticket, List<Ticket> refreshIfNeeded) {
        try {
            BigInteger ticketId = ticket.getId();
            Byte status = ticket.getStatus();
            // A null pause reason is treated as 0, so the int comparisons below never unbox null.
            Integer pauseReason = defaultIfEmpty(ticket.getPauseReason(), 0);
            Date startDate = ticket.getValidStartDate();
            Date endDate = ticket.getValidEndDate();

            // 种种判断
            // 判断是否为已删除券
            if (status == 99) {
                return;
            }

            // 过滤1：判断状态
            boolean isOpenOrPause = status == 1 || status == 2;
            // The end date itself is still valid, because expiry needs today to be strictly after
            // it. A ticket already at pause reason 4 is neither queued again on every run nor
            // passed to the later filters, which would overwrite its reason.
            if (isOpenOrPause && isAfter(endDate)) {
                if (pauseReason == 4) {
                    return;
                }
                ticket.setStatus((byte) 2);
                ticket.setPauseReason(4);
                refreshIfNeeded.add(ticket);
                return;
            }

            // 过滤2：判断开始天
            if (status == 2 && pauseReason == 3 && isEqual(startDate)) {
                setOpenIfEnought(refreshIfNeeded, ticket);
            }

            // 过滤3：判断重置天
            if (status == 2 && pauseReason == 1 && isMidnight()) {
                setOpenIfEnought(refreshIfNeeded, ticket);
            }

            // 过滤4: 判断时间轴
            TicketTimelineRuleSo timelineConf = getTimelineConf(ticketId);
            if (null != timelineConf) {
                // Example: with a rule for hours 9 to 12, a limit of 100 and spend of 120 at 10
                // o'clock, this is true, so an open ticket is paused with reason 5.
                boolean closeIfNeeded = isCloseIfNeeded(ticketId, timelineConf.getEntries());
                if (status == 1 && closeIfNeeded) {
                    ticket.setStatus((byte) 2);
                    ticket.setPauseReason(5);
                    refreshIfNeeded.add(ticket);
                } else if (status == 2 && pauseReason == 5 && !closeIfNeeded) {
                    ticket.setStatus((byte) 1);
                    ticket.setPauseReason(0);
                    refreshIfNeeded.add(ticket);
                }
            }

            //过滤5: 判断码库
            if(4 != ticket.getType()){
                return;
            }
            Map<String, Object> parameters = Maps.newHashMap();
            parameters.put("ticketid", ticketId);
            TicketCouponsInfo ticketCouponsInfo = fetcher.fetch(TicketKeyGenerator.getCouponsInfo(parameters), null, TicketCouponsInfo.class);
            LOGGER.info("ticketId:{}", ticketId);
            // If the coupon info or its use type is missing, the coupon checks make no change.
            if(ticketCouponsInfo == null || ticketCouponsInfo.getUseType() == null){
                LOGGER.info("ticketCouponsInfo为空,key为：{}", TicketKeyGenerator.getCouponsInfo(parameters).generateKey());
                return;
            }
            LOGGER.info("ticketCouponsInfo:{}", ticketCouponsInfo.toString());
            Boolean disable = false;
            if(TicketCouponsInfo.AdCouponsUseType.USETYPE_SINGLE.getType() == ticketCouponsInfo.getUseType() || TicketCouponsInfo.AdCouponsUseType.USETYPE_MULTIPLE.getType() == ticketCouponsInfo.getUseType()){
                // For single and multiple use types, the count is the size of the Redis set for
                // unused codes; an empty set pauses the ticket.
                if(getCouponUnUsedCount(TicketKeyGenerator.Coupon.getCouponInfo(ticketId, TicketCouponsCode.AdCouponsStatus.STATUS_UNUSED.getStatus())) <= 0){
                    disable = true;
                }
            }else if(TicketCouponsInfo.AdCouponsUseType.USETYPE_LIMITED_TIME.getType() == ticketCouponsInfo.getUseType()){
                long currentTime = new Date().getTime();
                // The code window is half-open: a ticket stays usable from the start time up to,
                // but not including, the end time.
                if(currentTime < ticketCouponsInfo.getCodeStartTime().getTime() || currentTime >= ticketCouponsInfo.getCodeEndTime().getTime())
                    disable = true;
            }else if(TicketCouponsInfo.AdCouponsUseType.USETYPE_LIMITED_NUM.getType() == ticketCouponsInfo.getUseType()) {
                Long receivedCount = this.getCouponStatusCount(TicketKeyGenerator.Coupon.getCouponInfo(ticketId, TicketCouponsCode.AdCouponsStatus.STATUS_RECEIVED.getStatus()));
                Long usedCount = this.getCouponStatusCount(TicketKeyGenerator.Coupon.getCouponInfo(ticketId, TicketCouponsCode.AdCouponsStatus.STATUS_USED.getStatus()));
                // Example: limit 50, received 30 and used 20 give 50 - (30 + 20) = 0, so the
                // ticket is paused.
                Integer couponUnUsedCount = ticketCouponsInfo.getCodeLimitNum() - (receivedCount.intValue() + usedCount.intValue());
                LOGGER.info("receivedCount:{}, usedCount:{}, couponUnUsedCount:{}, ", receivedCount, usedCount, couponUnUsedCount);
                if(couponUnUsedCount <= 0){
                    disable = true;
                    LOGGER.info("ticketId:{} 没有库存，禁用", ticketId);
                }

            }
            // Reason 6 overwrites any status set by the earlier filters; nothing in this job
            // reopens a ticket paused for this reason.
            if(disable){
                ticket.setStatus((byte) 2);
                ticket.setPauseReason(6);
                refreshIfNeeded.add(ticket);
            }
        } catch (Exception e) {
            // An exception ends the remaining filters for this ticket, but entries added to the
            // list before it stay queued.
            LOGGER.error("", e);
            messageSender.send2(new Message("adsprod-timer更新券状态时失败,ticketId is"+ticket.getId()));
        }
    }

    /**
     * Borrows a Jedis connection from the pool, returns the SCARD size of the key's set, and gives
     * the connection back in finally. The result is null when the client is not a JedisPool.
     */
    private Long getCouponUnUsedCount(KeyGenerator key) {
        Object client = fetcher.getClientOriginal();
        if (client instanceof JedisPool) {
            JedisPool jedisPool = (JedisPool) client;
            Jedis jedis = jedisPool.getResource();
            try {
                LOGGER.info("redisKey:{},",key.generateKey());
                return jedis.scard(key.generateKey());
            } finally {
                if (null != jedis) {
                    jedis.close();
                }
            }

        }
        return null;
    }
    /**
     * Same borrow-and-return pattern as above, but counts the fields of the key's hash with HLEN.
     */
    private Long getCouponStatusCount(KeyGenerator key){
        Object client = fetcher.getClientOriginal();
        if (client instanceof JedisPool) {
            JedisPool jedisPool = (JedisPool) client;
            Jedis jedis = jedisPool.getResource();
            try {
                LOGGER.info("redisKey:{},",key.generateKey());
                return jedis.hlen(key.generateKey());
            } finally {
                if (null != jedis) {
                    jedis.close();
                }
            }

        }
        return null;
    }

    private int defaultIfEmpty(Integer v, int defaultValue) {
        return null == v ? defaultValue : v;
    }

    /**
     * 根据余额判断是否为暂停状态
     *
     * @param refreshIfNeeded
     * @param ticket
     */
    private void setOpenIfEnought(List<Ticket> refreshIfNeeded, Ticket ticket) {
        boolean isCPA = !ticket.isCPC();

        // Only CPC tickets whose balance is missing or not positive are paused with reason 2; all
        // other tickets go on to the daily budget check.
        if (!isEnought(ticket.getAdvertiser()) && !isCPA) {
            // CPC暂停
            ticket.setStatus((byte) 2);
            ticket.setPauseReason(2);
            refreshIfNeeded.add(ticket);

        } else {
            // 有日预算则开启
            Integer budgetDaily = ticket.getBudgetDaily();
            // A null or non-positive daily budget gives reason 1, which filter 3 re-checks during
            // hour 0.
            if (null != budgetDaily && budgetDaily > 0) {
                ticket.setStatus((byte) 1);
                ticket.setPauseReason(0);
                refreshIfNeeded.add(ticket);

            } else {
                // 如果没预算，设置为超预算
                ticket.setStatus((byte) 2);
                ticket.setPauseReason(1);
                refreshIfNeeded.add(ticket);

            }
        }
    }

    /**
     * 判断余额能否支撑
     *
     * @return true 余额够用; false 余额不足
     */
    private boolean isEnought(BigInteger advertiser) {
        Long balance = advertiserService.getAdvertiserBalance(advertiser);
        // A null balance counts as not enough, just like a zero or negative balance.
        return null != balance && balance > 0;
    }

    /**
     * 判断是否需要暂停
     *
     * @param ticketId
     * @param entries
     * @return true 需要暂停; false 不需要暂停
     */
    private boolean isCloseIfNeeded(BigInteger ticketId, List<TicketTimelineRuleSo.Entry> entries) {
        // The hour comes from the JVM's default time zone, just like the date helpers below.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // The first entry whose [startHour, endHour) range holds the current hour decides the
        // result; later entries are ignored.
        for (TicketTimelineRuleSo.Entry entry : entries) {
            int startHour = entry.getStartHour();
            int endHour = entry.getEndHour();
            boolean isNow = currentHour >= startHour && currentHour < endHour;
            if (isNow) {
                long currentBudget = ticketStatisticsService.getBudgetOfTimeline(ticketId, startHour, endHour);
                return currentBudget >= entry.getLimit();
            }
        }

        // If no entry covers the current hour, the ticket is treated as needing a pause. For
        // example, at 13 o'clock with only a 9 to 12 rule, this returns true.
        return true;
    }

    private TicketTimelineRuleSo getTimelineConf(BigInteger ticketId) {
        return fetcher.fetch(TicketKeyGenerator.Filter.getTimeline(ticketId), null, TicketTimelineRuleSo.class);
    }

    private static boolean isMidnight() {
        // True during the whole hour from 00:00 to 00:59, so any run in that hour counts.
        return LocalDateTime.now().getHour() == 0;
    }

    private static boolean isAfter(Date date) {
        // Strictly after: on the end date itself this is false, and it is true only from the next
        // day on.
        return LocalDate.now().isAfter(toLocalDate(date));
    }

    private static boolean isEqual(Date date) {
        return LocalDate.now().isEqual(toLocalDate(date));
    }

    private static LocalDate toLocalDate(Date date) {
        // Converts at the system default zone, so the date compared is the local calendar day.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
