/*
 * Drives the award endpoints over HTTP and checks what they leave in the database through the
 * win-log and ticket-log services and JdbcTemplate. Before each test a fresh uid is made, and
 * one-entry award lists for the two activities are written into the Redis database named by
 * activity.db. OutsideFakes is then cleared and scripted with an activity message and a transfer
 * answer that reports failure. Each test scripts the join-count and stock paths it needs and reads
 * OutsideFakes.calls to check what was sent out. The draw, winLog and claim helpers build request
 * bodies bound to the current uid.
 */
package com.zennerix.adsprod.service.award;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import com.zennerix.adsprod.dal.award.UserTicketLogSubTableMapper;
import com.zennerix.adsprod.facade.award.Award;
import com.zennerix.adsprod.facade.award.AwardDto;
import com.zennerix.adsprod.facade.award.FetchAwardDto;
import com.zennerix.adsprod.facade.award.FetchCashAwardVo;
import com.zennerix.adsprod.facade.award.UserAwardDto;
import com.zennerix.adsprod.facade.award.UserAwardVo;
import com.zennerix.adsprod.model.dao.award.UserWinLog;
import com.zennerix.adsprod.model.dao.ticket.UserTicketLog;
import com.zennerix.adsprod.service.AdsProdServiceTestBase;
import com.zennerix.adsprod.service.award.impl.AwardServiceImpl;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import redis.clients.jedis.Jedis;

/**
 * The award service over HTTP against the started service (local MariaDB and Redis). The outside activities and pay
 * services are {@link OutsideFakes}; pay answers what the billing stand-in answers (never done).
 */
class AwardTest extends AdsProdServiceTestBase {

    /**
     * Each activity gets its own award list in setup; the cash activity's entry carries cashAmount
     * 1.5, which the transfer test expects in the transfer body.
     */
    private static final int ACTIVITY = 7101;
    private static final int CASH_ACTIVITY = 7102;
    private static final String POSITION = "media9-1";
    /**
     * The cash test expects this msg, "unpaid", back in FetchCashAwardVo, with transferSuccess
     * false.
     */
    private static final String NOT_DONE = "{\"success\":false,\"code\":\"FAIL\",\"msg\":\"unpaid\"}";
    /**
     * These are OutsideFakes paths, and calls(path) matches recorded calls on the path followed by
     * "?".
     */
    private static final String JOINS = "/activityFacadeService/findUserJoinTimes";
    private static final String STOCK = "/activityFacadeService/subAwardAmount";
    private static final String TRANSFER = "/transferService/transfer";

    @Autowired
    private JdbcTemplate jdbcTemplate;
    /**
     * The Redis database index the award lists must be written to; setup selects it before each
     * set.
     */
    @Value("${activity.db}")
    private int activityDb;
    @Autowired
    private UserWinLogService userWinLogService;
    @Autowired
    private UserTicketLogService userTicketLogService;

    /**
     * It is new for every test, so lookups by token or uid, such as the user_win_log count, see
     * only this test's rows.
     */
    private String uid;

    @BeforeEach
    void awardsOfTheActivities() {
        uid = "u-" + UUID.randomUUID();
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.select(activityDb);
            // Award entry id 501 is also the ticket id the link test stores under AD:TICKET:ALL,
            // and awardId 9001 is the prizesid the draw test expects.
            jedis.set("AD:ACTIVITY:AWARD:MSG:" + ACTIVITY,
                    "[{\"id\":501,\"awardId\":9001,\"awardName\":\"Mug\",\"awardImg\":\"http://localhost/mug.png\",\"rate\":\"100000\"}]");
            jedis.set("AD:ACTIVITY:AWARD:MSG:" + CASH_ACTIVITY,
                    "[{\"id\":502,\"awardId\":9002,\"awardName\":\"1.5 yuan\",\"rate\":\"100000\",\"cashAmount\":1.5}]");
        }
        // The fakes are static and shared by every test in the JVM, so earlier answers and calls
        // are dropped first.
        OutsideFakes.reset();
        // The activity name answered here is what the draw test finds in the win log's
        // activityname.
        OutsideFakes.answer("/activityFacadeService/getActMsg", request -> "{\"activityid\":" + ACTIVITY + ",\"activityname\":\"Spring draw\"}");
        // Every cash claim gets a failed transfer unless a test scripts another answer.
        OutsideFakes.answer(TRANSFER, request -> NOT_DONE);
    }

    @Test
    void drawGivesTheEntityPrizeWithAnOrderNumber() {
        // A positive join count and a true stock answer let the draw go ahead.
        OutsideFakes.answer(JOINS, request -> "3");
        OutsideFakes.answer(STOCK, request -> "true");

        Award award = rest.postForObject("/awardService/get", draw(), Award.class);

        assertTrue(award.isIscontinue());
        assertEquals(1, award.getAwardtype());
        assertEquals("Mug", award.getAwardname());
        // The returned order number is the key to the win log row the draw wrote.
        UserWinLog winLog = userWinLogService.selectByOrderNum(award.getOrdernum());
        assertEquals(uid, winLog.getToken());
        assertEquals(9001L, winLog.getPrizesid());
        assertEquals("Spring draw", winLog.getActivityname());
    }

    @Test
    void theTicketLogKeepsTheLinkTheAwardWasDrawnWith() throws Exception {
        OutsideFakes.answer(JOINS, request -> "3");
        OutsideFakes.answer(STOCK, request -> "true");
        try (Jedis jedis = jedisPool.getResource()) {
            // The placeholder in the url is expected to come back replaced by 501, the award
            // entry's id.
            jedis.hset("AD:TICKET:ALL", "501", "{\"id\":501,\"url\":\"http://localhost/landing/____AD_ID____\"}");
        }
        // the log pool's threads are all busy, so the log is written only after the request has returned
        ExecutorService logPool = (ExecutorService) ReflectionTestUtils.getField(AwardServiceImpl.class, "USER_TICKET_LOG_POOL");
        // Each of the 100 blocking tasks waits on this latch for up to 20 s, so the log write
        // queues behind them.
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 100; i++) {
            logPool.submit(() -> busy.await(20, TimeUnit.SECONDS));
        }

        Award award = rest.postForObject("/awardService/get", draw(), Award.class);
        // The log pool is released only after the response is in, so the response cannot depend on
        // the log write.
        busy.countDown();

        assertEquals("http://localhost/landing/501", award.getAwardlink());
        List<UserTicketLog> logs = userTicketLogService.selectByUidPositionActivity(uid, POSITION, ACTIVITY);
        // The log is written asynchronously, so it is polled up to 100 times, 100 ms apart, about
        // 10 s in all.
        for (int i = 0; i < 100 && logs.isEmpty(); i++) {
            Thread.sleep(100);
            logs = userTicketLogService.selectByUidPositionActivity(uid, POSITION, ACTIVITY);
        }
        assertEquals("", logs.get(0).getTicketLink());
    }

    @Test
    void aUserWithNoJoinsLeftDrawsNothing() {
        OutsideFakes.answer(JOINS, request -> "0");

        Award award = rest.postForObject("/awardService/get", draw(), Award.class);

        assertFalse(award.isIscontinue());
        assertNull(award.getAwardid());
        // The recorded call is "path?query body"; dropping the path and "?" leaves the query, and
        // the trailing space is the separator before an empty body.
        assertEquals("userId=" + uid + "&activityId=" + POSITION + "&awardId=" + ACTIVITY + " ",
                OutsideFakes.calls(JOINS).get(0).substring(JOINS.length() + 1));
        // With no joins left, stock is never asked for.
        assertTrue(OutsideFakes.calls(STOCK).isEmpty());
    }

    @Test
    void withoutStockNoEntityPrizeIsWon() {
        OutsideFakes.answer(JOINS, request -> "3");
        OutsideFakes.answer(STOCK, request -> "false");

        Award award = rest.postForObject("/awardService/get", draw(), Award.class);

        // no coupon ticket is pushed for the position either, so nothing is given
        assertNull(award);
        // The count is by the fresh uid, so zero means this draw wrote no win log.
        assertEquals(0, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM user_win_log WHERE token = ?", Integer.class, uid));
    }

    @Test
    void claimFillsInNameAndAddress() {
        // The row is inserted directly, and insert hands back the order number used to claim it.
        String orderNum = userWinLogService.insert(winLog(ACTIVITY, 9001L));

        assertTrue(rest.postForObject("/awardService/fetch", claim(orderNum, 1), Boolean.class));

        UserWinLog winLog = userWinLogService.selectByOrderNum(orderNum);
        assertEquals("Li Lei", winLog.getUsername());
        assertEquals("13800000000", winLog.getPhone());
        assertEquals("1 Harbour Road", winLog.getUseraddress());
        // A state 1 claim fills in the contact fields and leaves state null.
        assertNull(winLog.getState());
    }

    @Test
    void stateTwoGivesThePrizeUpWithoutAddress() {
        String orderNum = userWinLogService.insert(winLog(ACTIVITY, 9001L));

        assertTrue(rest.postForObject("/awardService/fetch", claim(orderNum, 2), Boolean.class));

        UserWinLog winLog = userWinLogService.selectByOrderNum(orderNum);
        // State 2 is stored while the address is not.
        assertEquals(2, winLog.getState());
        assertNull(winLog.getUseraddress());
    }

    @Test
    void claimWithAnUnknownOrderNumberFails() {
        // An order number with no win log makes fetch answer false.
        assertFalse(rest.postForObject("/awardService/fetch", claim("no-such-order", 1), Boolean.class));
    }

    @Test
    void listsTheUsersPrizes() {
        UserTicketLog log = new UserTicketLog();
        log.setUid(uid);
        log.setPositionid(POSITION);
        log.setActivityId((long) ACTIVITY);
        log.setTicketId(42L);
        log.setAssetName("Coupon 42");
        // The ticket log is inserted directly, so fetchUserAward is checked only on reading it
        // back by uid, position and activity.
        userTicketLogService.insertSelective(log);
        UserAwardDto dto = new UserAwardDto();
        dto.setUid(uid);
        dto.setPositionId(POSITION);
        dto.setActivityid(ACTIVITY);

        UserAwardVo[] awards = rest.postForObject("/awardService/fetchUserAward", dto, UserAwardVo[].class);

        assertEquals(1, awards.length);
        assertEquals(42L, awards[0].getTicketId());
        assertEquals("Coupon 42", awards[0].getAssetName());
    }

    @Test
    void createsNextMonthsTicketLogTable() {
        // The expected name is the prefix plus next month as yyyyMM; plusMonths carries December
        // over into January of the next year.
        String table = UserTicketLogSubTableMapper.TABLE_PREFIX
                + LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM"));

        assertTrue(rest.getForObject("/awardService/createNextUserTicketLogTable", Boolean.class));

        // Counts tables with that name in the connection's current schema; 1 means the endpoint
        // created it.
        assertEquals(1, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM information_schema.TABLES"
                + " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?", Integer.class, table));
    }

    @Test
    void cashTransferNotReportedDoneLeavesTheOrderOpen() {
        // Prize 9002 is the cash award that setup lists with cashAmount 1.5.
        String orderNum = userWinLogService.insert(winLog(CASH_ACTIVITY, 9002L));

        FetchCashAwardVo vo = rest.postForObject("/awardService/fetchCash", claim(orderNum, 1), FetchCashAwardVo.class);

        assertFalse(vo.isTransferSuccess());
        assertEquals("unpaid", vo.getMsg());
        // The transfer body must carry the claimed order number and the 1.5 amount from the award
        // list.
        String transfer = OutsideFakes.calls(TRANSFER).get(0);
        assertTrue(transfer.contains("\"orderNum\":\"" + orderNum + "\""), transfer);
        assertTrue(transfer.contains("\"amount\":1.5"), transfer);
        // A transfer that is not reported done leaves the order's state null.
        assertNull(userWinLogService.selectByOrderNum(orderNum).getState());
    }

    @Test
    void cashForAnUnknownOrderIsNotTransferred() {
        FetchCashAwardVo vo = rest.postForObject("/awardService/fetchCash", claim("no-such-order", 1), FetchCashAwardVo.class);

        assertFalse(vo.isTransferSuccess());
        assertNotNull(vo.getMsg());
        // An unknown order fails before any transfer request is made.
        assertTrue(OutsideFakes.calls(TRANSFER).isEmpty());
    }

    /**
     * Each draw is for ACTIVITY at POSITION, from the current uid.
     */
    private AwardDto draw() {
        AwardDto dto = new AwardDto();
        dto.setUid(uid);
        dto.setPositionId(POSITION);
        dto.setActivityid(ACTIVITY);
        dto.setIpaddress("127.0.0.1");
        dto.setAppkey("media9");
        return dto;
    }

    /**
     * Builds the win log for the current uid without saving it; tests pass it to
     * userWinLogService.insert.
     */
    private UserWinLog winLog(long activityId, long prizeId) {
        UserWinLog winLog = new UserWinLog();
        winLog.setToken(uid);
        winLog.setActivityid(activityId);
        winLog.setPrizesid(prizeId);
        winLog.setPrizesname("prize " + prizeId);
        return winLog;
    }

    /**
     * Only the order number and state vary; the contact fields are always the same.
     */
    private static FetchAwardDto claim(String orderNum, int state) {
        FetchAwardDto dto = new FetchAwardDto();
        dto.setOrdernum(orderNum);
        dto.setState(state);
        dto.setUsername("Li Lei");
        dto.setPhone("13800000000");
        dto.setUseraddress("1 Harbour Road");
        return dto;
    }
}
