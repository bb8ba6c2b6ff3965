/*
 * Drops tickets from the request's ticket list when their region rule does not admit the
 * requester's region code. doIntercept reads the region code from the request's IP result, loads
 * each ticket's TicketOfRules from the cache and asks isOpen. isOpen matches the code at three
 * levels: the two-character prefix padded to six, the four-character prefix padded to six, and the
 * full code. Removal edits the list returned by getTickets in place and records a filter message,
 * so anything reading the request model afterwards sees only the surviving tickets.
 */
package com.zennerix.adsprod.service.ticket.filter;

import com.zennerix.adsprod.facade.rules.Rule;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketOfRules;
import com.zennerix.adsprod.model.so.rules.TicketRegionRuleSo;
import com.zennerix.warcar.datasync.client.cache.Cache;
import com.zennerix.warcar.datasync.utils.KeyHelper;
import com.zennerix.warcar.integration.interceptor.AbstractInterceptor;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.Invocation;
import com.zennerix.warcar.utils.JsonHelper;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 地域定向拦截器，仅判断地域规则
 */
@Component
public class TicketRegionInterceptor2 extends AbstractInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketRegionInterceptor2.class);

    /**
     * Source of the per-ticket TicketOfRules entries; only doIntercept reads it, so isOpen also
     * works on an instance built without Spring, as main does.
     */
    @Autowired
    private Cache cache;

    public TicketRegionInterceptor2() {
    }

    /**
     * Passes next straight to AbstractInterceptor; this class keeps no reference of its own.
     */
    public TicketRegionInterceptor2(Interceptor next) {
        super(next);
    }

    @Override
    protected void doIntercept(Invocation invocation) {
        FilterRequestModel requestModel = (FilterRequestModel) invocation.getRequestModel();
        // When the request model reports empty, the method returns before any cache lookup.
        if(requestModel.isEmpty()) {
            return ;
        }
        String defaultCode = "000000";
        // defaultIfEmpty turns both a null and an empty region code into defaultCode, so the
        // prefix helpers always receive six characters.
        String regionCode = StringUtils.defaultIfEmpty(requestModel.getIprst().getRegioncode(), defaultCode);
        List<TicketCache> tickets = requestModel.getTickets();
        TicketOfRules ticketOfRules;
        // An explicit Iterator is needed because tickets are removed during the walk; removing
        // through the List itself would make the next step throw ConcurrentModificationException.
        for(Iterator<TicketCache> it = tickets.iterator(); it.hasNext();) {
            TicketCache ticket = it.next();
            String strTicketId = String.valueOf(ticket.getId());
            ticketOfRules = cache.get(KeyHelper.generate(TicketOfRules.class, strTicketId));
            // A ticket with no cached rules is removed rather than kept, so a cache miss filters
            // the ticket out.
            if(null == ticketOfRules || isClose(ticketOfRules, regionCode)) {
                it.remove();
                requestModel.addFilterMessage(this, strTicketId);
                if(LOGGER.isDebugEnabled()) {
                    LOGGER.debug("[TicketRegionInterceptor2] remove {}.", strTicketId);
                }
            }
        }
    }

    private boolean isClose(TicketOfRules ticketOfRules, String regionCode) {
        return ! isOpen(ticketOfRules, regionCode);
    }

    private boolean isOpen(TicketOfRules ticketOfRules, String regionCode) {
        // No region rule means no region targeting, so the ticket is open for every code.
        Rule rule = ticketOfRules.getRegion();
        if(null == rule) {
            return true;
        }
        // The rule's fields are copied into a TicketRegionRuleSo so that its getEntries can supply
        // the open codes derived from them.
        TicketRegionRuleSo ruleSo = new TicketRegionRuleSo();
        ruleSo.setId(rule.getId());
        ruleSo.setTarget(rule.getTarget());
        ruleSo.setTargetId(rule.getTargetId());
        ruleSo.setRuleType(rule.getRuleType());
        ruleSo.setRuleValue(rule.getRuleValue());
        List<String> open = ruleSo.getEntries();
        // A null or empty entry list also counts as unrestricted.
        if(CollectionUtils.isEmpty(open)) {
            return true;
        }
        // A match at any level opens the ticket: for regionCode "350220" the checks are "350000",
        // "350200" and "350220", so a rule listing only the province or only the city still admits
        // that code.
        return open.contains(getCodeForProvince(regionCode)) || open.contains(getCodeForCity(regionCode)) || open.contains(regionCode);
    }

    /**
     * Keeps the first two characters and pads with '0' to six, e.g. "350220" gives "350000".
     */
    private String getCodeForProvince(String regionCode) {
        // 省份定向，省份码+00+00
        return StringUtils.rightPad(StringUtils.left(regionCode, 2), 6, "0");
    }

    /**
     * Keeps the first four characters and pads with '0' to six, e.g. "350220" gives "350200".
     */
    private String getCodeForCity(String regionCode) {
        // 城市定向，城市码+00
        return StringUtils.rightPad(StringUtils.left(regionCode, 4), 6, "0");
    }

    /**
     * Manual check of isOpen: parses a sample TicketOfRules from JSON and prints the result for
     * listed and unlisted codes at province, city and district level. The instance is built
     * without Spring, so cache stays null, which isOpen never touches.
     */
    public static void main(String[] args) {
        TicketRegionInterceptor2 interceptor = new TicketRegionInterceptor2();

        String s = "{\"region\":{\"ruleType\":6,\"ruleValue\":\"520100,210100,210200,210300,210400,210500,210600,210700,210800,210900,211000,211100,211200,211300,211400,210000,220100,220200,220300,220400,220500,220600,220700,220800,222400,220000,230100,230200,230300,230400,230500,230600,230700,230800,230900,231000,231100,231200,232100,232300,232500,232700,230000,310100,310200,310000,320100,320200,320300,320400,320500,320600,320700,320800,320900,321000,321100,321200,321300,320000,330100,330200,330300,330400,330500,330600,330700,330800,330900,331000,331100,330000,340100,340200,340300,340400,340500,340600,340700,340800,341000,341100,341200,341300,341400,341500,341600,341700,341800,342122,342200,342400,342500,342600,342900,340000,360100,360200,360300,360400,360500,360600,360700,360800,360900,361000,361100,362100,362200,362300,362400,362500,360000,410100,410200,410300,410400,410500,410600,410700,410800,410900,411000,411100,411200,411300,411400,411500,411600,411700,419000,410000,420100,420200,420300,420500,420600,420700,420800,420900,421000,421100,421200,421300,422800,422900,429000,420000,430100,430200,430300,430400,430500,430600,430700,430800,430900,431000,431100,431200,431300,433100,430000,110100,110200,110000,120100,120200,120000,130100,130200,130300,130400,130500,130600,130700,130800,130900,131000,131100,132400,133000,130000,140100,140200,140300,140400,140500,140600,140700,140800,140900,141000,141100,142200,142300,142400,142600,142700,140000,370100,370200,370300,370400,370500,370600,370700,370800,370900,371000,371100,371200,371300,371400,371500,371600,371700,370000,350100,350200,350300,350400,350500,350600,350700,350800,350900,352627,350000,440100,440200,440300,440400,440500,440600,440700,440800,440900,441200,441300,441400,441500,441600,441700,441800,441900,442000,445100,445200,445300,440000,450100,450200,450300,450400,450500,450600,450700,450800,450900,451000,451100,451200,451300,451400,450000,610100,610200,610300,610400,610500,610600,610700,610800,610900,611000,610000,620100,620200,620300,620400,620500,620600,620700,620800,620900,621000,621100,621200,622900,623000,620000,640100,640200,640300,640400,640500,640000,500100,500200,500000,510100,510300,510400,510500,510600,510700,510800,510900,511000,511100,511200,511300,511400,511500,511600,511700,511800,511900,512000,513200,513300,513400,510000,530100,530300,530400,530500,530600,530700,530800,530900,532300,532500,532600,532800,532900,533100,533300,533400,530000\",\"target\":1,\"targetId\":16344}}";
        TicketOfRules rules = JsonHelper.convert(s, TicketOfRules.class);
        System.out.println(rules);

        // Each call runs the same three prefix checks as doIntercept, e.g. "521020" is tested as
        // "520000", "521000" and "521020".
        System.out.println("无法识别的地区：" + interceptor.isOpen(rules, "000000"));
        System.out.println("省：" + interceptor.isOpen(rules, "350000"));
        System.out.println("市：" + interceptor.isOpen(rules, "350200"));
        System.out.println("区县：" + interceptor.isOpen(rules, "350220"));
        System.out.println("不开放的省：" + interceptor.isOpen(rules, "520000"));
        System.out.println("不开放的市：" + interceptor.isOpen(rules, "521000"));
        System.out.println("不开放的区县：" + interceptor.isOpen(rules, "521020"));
        System.out.println("开放的市：" + interceptor.isOpen(rules, "520100"));
    }
}
