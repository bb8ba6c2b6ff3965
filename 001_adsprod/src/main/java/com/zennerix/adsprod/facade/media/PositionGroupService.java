package com.zennerix.adsprod.facade.media;

import java.math.BigInteger;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 位置组的投放统计服务
 */
@FeignClient(value = "adsprod-service")
public interface PositionGroupService {
    /**
     * 获取位置组当天的投放量
     *
     * @param ticketId 票据id
     *
     * @return 位置组的投放量映射关系
     */
    @RequestMapping("/positionGroupService/getBudgetOfToday")
    Map<String, Long> getBudgetOfToday(@RequestParam("ticketId") BigInteger ticketId);

    /**
     * 获取指定位置中的组的当天投放量
     *
     * @param ticketId 票据id
     * @param groupId  位置中的组
     *
     * @return 位置组的活动投放量
     */
    @RequestMapping("/positionGroupService/getBudgetOfTodayForGroup")
    long getBudgetOfToday(@RequestParam("ticketId") BigInteger ticketId,
                          @RequestParam("groupId") String groupId);

    /**
     * 判断是否能够进行投放统计，如果在其逻辑分组中，是可以进行投放统计的
     *
     * @param ticketId 当前票据
     * @param position 当前投放的位置
     * @param incValue 当前的投放预算
     * @return 当前的投放预算
     */
    @RequestMapping("/positionGroupService/incrementIfNecessary")
    long incrementIfNecessary(@RequestParam("ticketId") BigInteger ticketId,
    						  @RequestParam("position") String position,
    						  @RequestParam("incValue") long incValue);

    /**
     * 给指定的组增加投放统计
     *
     * @param ticketId 票据
     * @param groupId  组的标识
     * @param incValue 当前的投放预算
     *
     * @return 当前的组的投放量
     */
    @RequestMapping("/positionGroupService/increment")
    long increment(@RequestParam("ticketId") BigInteger ticketId,
    			   @RequestParam("groupId") String groupId,
                   @RequestParam("incValue") long incValue);
}
