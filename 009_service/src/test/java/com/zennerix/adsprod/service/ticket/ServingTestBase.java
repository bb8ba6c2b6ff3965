package com.zennerix.adsprod.service.ticket;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.rules.Rule;
import com.zennerix.adsprod.facade.tag.Tag;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.facade.ticket.TicketOs;
import com.zennerix.adsprod.service.AdsProdServiceTestBase;
import com.zennerix.adsprod.service.ticket.weight.TicketWeightService;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.datasync.utils.KeyHelper;
import com.zennerix.warcar.utils.JsonHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;


/**
 * The serving tests run against the application as wired ({@link AdsProdServiceTestBase}). Tickets go in the
 * way adsprod-service receives them: a TICKET push through the CachePushableBus; the datasync copy of the rules (read by TicketRegionInterceptor2) and the position lists of adsprod-pushable's
 * TICKET_POSITION_RULE push are written to Redis as those feeds write them.
 */
public abstract class ServingTestBase extends AdsProdServiceTestBase {

    /** 127.0.0.1 lies in region 350200 (Xiamen) in the IP library's sample ranges; 10.0.0.1 in 110000 (Beijing). */
    protected static final String XIAMEN_IP = "127.0.0.1";
    protected static final String BEIJING_IP = "10.0.0.1";
    protected static final String POSITION = "media1-1";
    protected static final String OTHER_POSITION = "media1-2";

    @Autowired
    @Qualifier("jedisUpdater")
    protected Updater updater;
    @Autowired
    protected TicketWeightService ticketWeightService;

    @BeforeEach
    void addPositions() {
        position(POSITION, 1);
        position(OTHER_POSITION, 3);
    }

    protected void position(String id, Integer putinType) {
        Position position = new Position(id);
        position.setPutinType(putinType);
        updater.hupdate(TicketKeyGenerator.Media.getPositions(), id, position);
    }

    /** A normal ticket for Android (os 1) with one available asset. */
    protected static TicketOfRules ticket(long id) {
        TicketOfRules ticket = new TicketOfRules();
        ticket.setId(BigInteger.valueOf(id));
        ticket.setStatus((byte) 1);
        ticket.setType((byte) 1);
        ticket.setName("ticket " + id);
        ticket.setUrl("http://localhost/landing/" + id);
        ticket.setPrice(100);
        ticket.setIsSupportWechat((byte) 3);
        TicketOs os = new TicketOs();
        os.setSupportOs((byte) 1);
        ticket.setTicketOs(Lists.newArrayList(os));
        TicketAssets asset = new TicketAssets();
        asset.setId(BigInteger.valueOf(id * 10));
        asset.setTicketId(ticket.getId());
        asset.setName("asset " + id);
        asset.setStatus((byte) 1);
        ticket.setAssets(Lists.newArrayList(asset));
        return ticket;
    }

    protected static Rule rule(int ruleType, String value) {
        Rule rule = new Rule();
        rule.setRuleType(ruleType);
        rule.setRuleValue(value);
        return rule;
    }

    protected static Tag tag(String code) {
        Tag tag = new Tag();
        tag.setCode(code);
        return tag;
    }

    /** TICKET push, plus the datasync copy of the rules. */
    protected void push(TicketOfRules ticket) {
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("ticketid", ticket.getId());
        cachePushableBus.push("TICKET", parameters, JsonHelper.convert2bytes(ticket));
        updater.update(() -> KeyHelper.generate(TicketOfRules.class, String.valueOf(ticket.getId())), ticket);
    }

    /** The lists adsprod-pushable's TICKET_POSITION_RULE push keeps for a white/black-listed ticket. */
    protected void positionRule(long ticketId, boolean blackList, String... positions) {
        String id = String.valueOf(ticketId);
        updater.update(blackList ? TicketKeyGenerator.Filter.getPositionDefinedBlackConf()
                : TicketKeyGenerator.Filter.getPositionDefinedWhiteConf(), Sets.newHashSet(id));
        for (String position : positions) {
            updater.hupdate(blackList ? TicketKeyGenerator.Filter.getPositionDefinedBlackList()
                    : TicketKeyGenerator.Filter.getPositionDefinedWhiteList(), position, Sets.newHashSet(id));
        }
    }

    protected void weight(String position, long ticketId, int weight) {
        ticketWeightService.setWeight(position, BigInteger.valueOf(ticketId), new BigDecimal(weight));
    }
}
