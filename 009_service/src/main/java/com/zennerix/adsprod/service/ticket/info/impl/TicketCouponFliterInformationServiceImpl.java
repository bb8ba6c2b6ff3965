/*
 * Turns one filter pass into a TicketCouponFilterInformation record. The position ID gives appkey
 * and business, the passing tickets give the filter result, and the ticket IDs each interceptor
 * removed go into the field for that interceptor's type. Data flows from
 * TicketFliterInformationInfo through getTicketFliterInformation into the returned record, and no
 * state other than the logger is kept between calls. Any exception during assembly is logged, and
 * the record is returned with whatever fields were set before the failure.
 */
package com.zennerix.adsprod.service.ticket.info.impl;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketCouponFilterInformation;
import com.zennerix.adsprod.service.ticket.filter.BudgetOfDailyInterceptor;
import com.zennerix.adsprod.service.ticket.filter.FilterRequestModel;
import com.zennerix.adsprod.service.ticket.filter.MediaTagInterceptor;
import com.zennerix.adsprod.service.ticket.filter.TicketCouponAssetsInterceptor;
import com.zennerix.adsprod.service.ticket.filter.TicketPositionGroupInterceptor;
import com.zennerix.adsprod.service.ticket.filter.TicketPositionInterceptor;
import com.zennerix.adsprod.service.ticket.filter.TicketRegionInterceptor2;
import com.zennerix.adsprod.service.ticket.filter.TicketTimesInterceptor;
import com.zennerix.adsprod.service.ticket.filter.TicketUserAppInterceptor;
import com.zennerix.adsprod.service.ticket.filter.TicketUserGradeInterceptor;
import com.zennerix.adsprod.service.ticket.filter.TicketUserOsInterceptor;
import com.zennerix.adsprod.service.ticket.info.TicketCouponFliterInformationService;
import com.zennerix.adsprod.service.ticket.info.TicketFliterInformationInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TicketCouponFliterInformationServiceImpl implements TicketCouponFliterInformationService{
    /**
     * Used for the assembly-error log and for the debug dump of the result.
     */
    Logger logger = LoggerFactory.getLogger(TicketCouponFliterInformationServiceImpl.class);

    @Override
    public TicketCouponFilterInformation getTicketFliterInformation(TicketFliterInformationInfo ticketFliterInformationInfo) {
        Position position = ticketFliterInformationInfo.getPosition();
        List<TicketCache> normals = ticketFliterInformationInfo.getNormals();
        FilterRequestModel requestModel = ticketFliterInformationInfo.getRequestModel();
        TicketCouponFilterInformation ticketFilterInformation = new TicketCouponFilterInformation();
        try {
        	// A null position throws here, and the catch below then returns a record with nothing
        	// set.
        	String positionId = position.getId();
        	if(StringUtils.isNotEmpty(positionId)) {
        		// Exactly two parts set both fields: "abc-7" gives appkey "abc" and business
        		// "ad-7", while "abc" or "abc-7-9" set only appkey "abc".
        		String p[] = positionId.split("-");
        		if(p.length == 2){
        			ticketFilterInformation.setAppkey(p[0]);
        			ticketFilterInformation.setBusiness("ad-"+ p[1]);
        		}else {
        			ticketFilterInformation.setAppkey(p[0]);
        		}
        	}
            // Passing ticket IDs are joined with commas and null IDs are skipped. For example, IDs
            // 5 and 7 give "5,7"; only null IDs give null.
            if (CollectionUtils.isNotEmpty(normals)) {
                //获取合适的优惠券
                ticketFilterInformation.setFilterresult(normals.stream().filter(ticketCache -> ticketCache.getId() != null)
                        .map(ticketCache -> ticketCache.getId().toString()).reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst+","+ticketIdSecond).orElse(null));
            }
            // Stamped with the time of assembly, after the filter result and before the
            // per-interceptor fields.
            ticketFilterInformation.setPt(new Date());
            //过滤器与被其过滤的券ID对应关系
            Map<Object, List<String>> filterMessage = requestModel.getFilterMessage();

            // A null request model or filter-message map throws before this loop, leaving every
            // interceptor field unset while appkey, filter result and pt are already filled.
            Set<Map.Entry<Object, List<String>>> entries = filterMessage.entrySet();
            // Each entry is tested against the interceptor types in a fixed order, and continue
            // makes the first match win; keys of any other type are ignored. If two keys share a
            // type, the one iterated last overwrites the field.
            for (Map.Entry<Object, List<String>> entry : entries) {
                Object interceptor = entry.getKey();
                List<String> ticketList = entry.getValue();
                // Skipping empty lists keeps the get() calls below from meeting an empty Optional.
                if (CollectionUtils.isEmpty(ticketList)) {
                    continue;
                }
                // IDs are joined in list order, so ["3","8"] becomes "3,8"; every branch below
                // uses the same join.
                if (interceptor instanceof TicketRegionInterceptor2) {
                    /**
                     * 地域
                     */
                    ticketFilterInformation.setRegion(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof TicketUserOsInterceptor) {
                    /**
                     * 操作系统
                     */
                    ticketFilterInformation.setUseros(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof TicketUserAppInterceptor) {
                    /**
                     * 用户应用安装
                     */
                    ticketFilterInformation.setUserapp(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof TicketPositionInterceptor) {
                    /**
                     * 广告位屏蔽
                     */
                    ticketFilterInformation.setPosition(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof TicketTimesInterceptor) {
                    /**
                     * 投放次数过滤
                     */
                    ticketFilterInformation.setTimes(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof TicketUserGradeInterceptor) {
                    /**
                     * 用户等级
                     */
                    ticketFilterInformation.setUsergrade(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof TicketPositionGroupInterceptor) {
                    /**
                     * 广告位Group屏蔽
                     */
                    ticketFilterInformation.setPositiongroup(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof BudgetOfDailyInterceptor) {
                    /**
                     * 每日预算控制
                     */
                    ticketFilterInformation.setDailybudget(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                if (interceptor instanceof MediaTagInterceptor) {
                    /**
                     * 媒体Tag
                     */
                    ticketFilterInformation.setMediatag(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                    continue;
                }
                // This is the last check, so it needs no continue; the non-coupon service records
                // inspire fields in place of this branch.
                if (interceptor instanceof TicketCouponAssetsInterceptor) {
                    /**
                     * 优惠券素材
                     */
                    ticketFilterInformation.setCouponAssets(ticketList.stream().reduce((ticketIdFirst, ticketIdSecond) -> ticketIdFirst + "," + ticketIdSecond).get());
                }
            }
        } catch (Exception e) {
            // Swallows the failure, so the caller gets the partly filled record instead of an
            // exception.
            logger.error("将过滤的信息拼装成对象，提供消息发送出错", e);
        }
        // Dumps the final record at debug level only, including after a caught failure.
        if (logger.isDebugEnabled()) logger.debug("过滤的信息拼装结果 {}", ticketFilterInformation);
        return ticketFilterInformation;
    }
}
