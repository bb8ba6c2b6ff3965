package com.zennerix.adsprod.dal;

import com.zennerix.adsprod.dal.activity.AdTicketIpMapper;
import com.zennerix.adsprod.dal.activity.LandInterfaceMapper;
import com.zennerix.adsprod.dal.activity.LandUserInfoMapper;
import com.zennerix.adsprod.dal.award.UserTicketLogMapper;
import com.zennerix.adsprod.dal.award.UserTicketLogSubTableMapper;
import com.zennerix.adsprod.dal.award.UserWinLogMapper;
import com.zennerix.adsprod.dal.entity.AdTicketIpDO;
import com.zennerix.adsprod.dal.entity.LandInterfaceDO;
import com.zennerix.adsprod.dal.entity.LandUserInfoDO;
import com.zennerix.adsprod.dal.ticket.AdTicketMapper;
import com.zennerix.adsprod.model.dao.award.UserWinLog;
import com.zennerix.adsprod.model.dao.ticket.DirectTicketMaterialDto;
import com.zennerix.adsprod.model.dao.ticket.Ticket;
import com.zennerix.adsprod.model.dao.ticket.UserTicketLog;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mapper statements the code calls, run against the local MariaDB (database adsprod, schema.sql loaded),
 * wired as the programs wire them: mybatis starter, @MapperScan of the dal package, XML mappers from mapper/**.
 * Each test rolls back its rows.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.NONE, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/adsprod",
        "spring.datasource.username=adsprod",
        "spring.datasource.password=adsprod",
        "mybatis.mapper-locations=classpath*:mapper/**/*.xml"})
@Transactional
class MapperStatementsTest {

    // Gives @SpringBootTest its configuration, so it does not search the packages for one;
    // @MapperScan registers each mapper interface under the dal package as a bean.
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @MapperScan("com.zennerix.adsprod.dal")
    static class Config {
    }

    @Autowired
    private AdTicketIpMapper adTicketIpMapper;
    @Autowired
    private LandInterfaceMapper landInterfaceMapper;
    @Autowired
    private LandUserInfoMapper landUserInfoMapper;
    @Autowired
    private UserTicketLogMapper userTicketLogMapper;
    @Autowired
    private UserTicketLogSubTableMapper userTicketLogSubTableMapper;
    @Autowired
    private UserWinLogMapper userWinLogMapper;
    @Autowired
    private AdTicketMapper adTicketMapper;
    // Shares the test transaction, so its queries see rows the mappers wrote but did not commit.
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void ipLibraryIsSavedPerRangeWithOneReusedEntityAndDeletedByChannel() {
        // Used as the library id, so the counts below see only the rows of this test.
        int channelId = 900001;
        AdTicketIpDO ip = new AdTicketIpDO();
        ip.setIpLibrary(channelId);
        ip.setCreateTime(new Date());
        ip.setModifiedTime(new Date());
        ip.setStartIp(1);
        ip.setEndIp(10);
        // save is called twice on one instance with only the bounds changed; the count of 2 shows
        // that each call inserts a new row rather than updating the first.
        adTicketIpMapper.save(ip);
        ip.setStartIp(-20);
        ip.setEndIp(-11);
        adTicketIpMapper.save(ip);
        assertEquals(2, count("SELECT COUNT(*) FROM ad_ticket_ip WHERE ip_library = ?", channelId));

        // Matches on ip_library, so both ranges go.
        adTicketIpMapper.deleteByChannelId(channelId);
        assertEquals(0, count("SELECT COUNT(*) FROM ad_ticket_ip WHERE ip_library = ?", channelId));
    }

    @Test
    void landRecordsAreSaved() {
        // A random order id keys both records, so each count below can only find this test's rows.
        String orderId = UUID.randomUUID().toString();
        LandInterfaceDO call = new LandInterfaceDO();
        call.setAskDirection(2);
        call.setChannel("heiniu");
        call.setOrderId(orderId);
        call.setUid("u1");
        call.setUrl("/third/heiniu/notify");
        call.setRequest("{\"a\":1}");
        // save returns the number of affected rows: 1 for one insert.
        assertEquals(1, landInterfaceMapper.save(call));

        LandUserInfoDO user = new LandUserInfoDO();
        user.setActivityId(3L);
        user.setTicketId(4L);
        user.setAppkey("app");
        user.setBusiness("biz");
        user.setChannel("heiniu");
        user.setIdentification("id-no");
        user.setOrderId(orderId);
        user.setUid("u1");
        user.setUserName("name");
        user.setUserPhone("13800000000");
        assertEquals(1, landUserInfoMapper.save(user));

        // The request column is compared with the exact JSON text, so it was stored unchanged.
        assertEquals(1, count("SELECT COUNT(*) FROM land_interface WHERE order_id = ? AND request = '{\"a\":1}'", orderId));
        assertEquals(1, count("SELECT COUNT(*) FROM land_user_info WHERE order_id = ? AND user_phone = '13800000000' AND ticket_id = 4", orderId));
    }

    @Test
    void userTicketLogIsFoundByUidPositionAndActivity() {
        String uid = UUID.randomUUID().toString();
        UserTicketLog log = new UserTicketLog();
        log.setUid(uid);
        log.setPositionid("p1");
        log.setActivityId(7L);
        log.setTicketId(11L);
        log.setTicketLink("http://localhost/t/11");
        log.setAssetName("coupon");
        log.setIpaddress("127.0.0.1");
        // insertSelective writes only the fields that are set; the second row differs by activity
        // 8 and must not be found.
        userTicketLogMapper.insertSelective(log);
        userTicketLogMapper.insertSelective(otherActivity(uid));

        // Filters on uid, position and activity 7, so only the first of the two rows matches.
        List<UserTicketLog> found = userTicketLogMapper.selectByUidPositionActivity(uid, "p1", 7);
        assertEquals(1, found.size());
        assertEquals(Long.valueOf(11), found.get(0).getTicketId());
        assertEquals("http://localhost/t/11", found.get(0).getTicketLink());
        assertEquals("coupon", found.get(0).getAssetName());
        // assetId was never set, so no value was written and it reads back as null.
        assertNull(found.get(0).getAssetId());
    }

    private static UserTicketLog otherActivity(String uid) {
        UserTicketLog log = new UserTicketLog();
        log.setUid(uid);
        log.setPositionid("p1");
        log.setActivityId(8L);
        return log;
    }

    @Test
    void monthlyTicketLogTableIsCreatedOnce() {
        // A month far ahead, 209912, so no table in use is touched; it is dropped first in case an
        // earlier run left it behind.
        String table = UserTicketLogSubTableMapper.TABLE_PREFIX + "209912";
        jdbc.execute("DROP TABLE IF EXISTS " + table);
        assertEquals(0, userTicketLogSubTableMapper.existTable(table));

        // Called twice and the second call must not fail, so creating an existing table is a
        // no-op.
        userTicketLogSubTableMapper.createTable(table);
        userTicketLogSubTableMapper.createTable(table);
        // existTable returns 0 before the table exists and 1 after.
        assertEquals(1, userTicketLogSubTableMapper.existTable(table));
        // DDL is not undone by the test's rollback, so the table is dropped here.
        jdbc.execute("DROP TABLE " + table);
    }

    @Test
    void winLogIsInsertedFoundByOrderNumAndClaimed() {
        // Dashes removed, so the order number is 32 hex characters.
        String orderNum = UUID.randomUUID().toString().replace("-", "");
        UserWinLog win = new UserWinLog();
        win.setOrdernum(orderNum);
        win.setToken("u1");
        win.setPrizesid(70L);
        win.setPrizesname("cup");
        win.setActivityid(7L);
        userWinLogMapper.insert(win);
        // insert writes the generated key back into the entity, and the next assertions rely on
        // it.
        assertNotNull(win.getId());

        UserWinLog claim = userWinLogMapper.selectByOrderNum(orderNum);
        assertEquals(win.getId(), claim.getId());
        assertEquals("cup", claim.getPrizesname());
        // A claim sets the receiver's name, phone, address and state 1;
        // updateByPrimaryKeySelective writes only the non-null fields and returns 1 for the one
        // row it changed.
        claim.setUsername("Li");
        claim.setPhone("13800000000");
        claim.setUseraddress("Road 1");
        claim.setState(1);
        assertEquals(1, userWinLogMapper.updateByPrimaryKeySelective(claim));

        UserWinLog claimed = userWinLogMapper.selectByOrderNum(orderNum);
        assertEquals("Li", claimed.getUsername());
        assertEquals(Integer.valueOf(1), claimed.getState());
        // The prize id set at insert survives the selective update.
        assertEquals(Long.valueOf(70), claimed.getPrizesid());
        // An unknown order number yields null, not an exception.
        assertNull(userWinLogMapper.selectByOrderNum(orderNum + "x"));
    }

    @Test
    void ticketsAreFoundByExampleAndDirectMaterialsListed() {
        // Two tickets for advertiser 5. 990001 has status 1, settle type 1, a daily budget of 1000
        // and a validity window. 990002 has status 2, settle type 2 and NULL budget and dates.
        jdbc.update("INSERT INTO ad_ticket (id, advertiser, type, status, pause_reason, settle_type, budget_daily, valid_start_date, valid_end_date)"
                + " VALUES (990001, 5, 4, 1, 0, 1, 1000, '2026-01-01', '2026-12-31'), (990002, 5, 1, 2, 3, 2, NULL, NULL, NULL)");
        jdbc.update("INSERT INTO ad_ticket_direct_material (ticket_id, material_id, size) VALUES (990001, 31, '640x100')");

        // A Ticket with no fields set applies no filter, so findAll returns every ticket, both
        // inserted ones included.
        List<Ticket> all = adTicketMapper.findAll(new Ticket());
        Ticket first = all.stream().filter(t -> t.getId().equals(BigInteger.valueOf(990001))).findFirst().get();
        // Columns map to typed fields, type to Byte, budget to Integer and advertiser to
        // BigInteger, and settle_type 1 makes isCPC true.
        assertEquals(Byte.valueOf((byte) 4), first.getType());
        assertEquals(Integer.valueOf(1000), first.getBudgetDaily());
        assertEquals(BigInteger.valueOf(5), first.getAdvertiser());
        assertTrue(first.isCPC());
        assertNotNull(first.getValidEndDate());
        assertTrue(all.stream().anyMatch(t -> t.getId().equals(BigInteger.valueOf(990002))));

        // With status 2 and advertiser 5 set, only tickets matching both come back: 990002 but not
        // 990001.
        Ticket search = new Ticket();
        search.setStatus((byte) 2);
        search.setAdvertiser(BigInteger.valueOf(5));
        List<BigInteger> paused = adTicketMapper.findAll(search).stream().map(Ticket::getId).collect(Collectors.toList());
        assertTrue(paused.contains(BigInteger.valueOf(990002)));
        assertTrue(!paused.contains(BigInteger.valueOf(990001)));

        // Lists every direct-material row; the one for ticket 990001 carries material 31 and size
        // 640x100.
        DirectTicketMaterialDto material = adTicketMapper.findAllDirectTicketMaterial().stream()
                .filter(m -> m.getTicketId() == 990001L).findFirst().get();
        assertEquals(Long.valueOf(31), material.getMaterialId());
        assertEquals("640x100", material.getSize());
    }

    // A COUNT query always returns exactly one row, so queryForObject yields its value for the
    // single bound argument.
    private int count(String sql, Object arg) {
        return jdbc.queryForObject(sql, Integer.class, arg);
    }
}
