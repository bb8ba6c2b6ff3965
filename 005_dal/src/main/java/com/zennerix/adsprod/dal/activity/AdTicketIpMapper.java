package com.zennerix.adsprod.dal.activity;

import com.zennerix.adsprod.dal.entity.AdTicketIpDO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Keys in the params map are matched by name inside the SQL and are not checked at compile time.
 * deleteByChannelId takes a primitive int, so null cannot be passed, and it returns nothing, so
 * callers cannot see how many rows went.
 */
public interface AdTicketIpMapper {

    /**
     * 保存AdTicketIp
     *
     * @param adTicketIp AdTicketIp
     * @return 操作记录
     */
    int save(AdTicketIpDO adTicketIp);

    /**
     * 通过id删除AdTicketIp
     *
     * @param id id
     * @return 操作记录
     */
    int deleteById(@Param("id") Long id);

    /**
     * 通过id批量删除AdTicketIp
     *
     * @param ids id
     * @return 操作记录
     */
    int deleteBatchById(@Param("ids") List<Long> ids);

    /**
     * 更新AdTicketIp
     *
     * @param adTicketIp AdTicketIp
     * @return 操作记录
     */
    int updateById(AdTicketIpDO adTicketIp);

    /**
     * 通过id获取AdTicketIp
     *
     * @param id id
     * @return 所需实体
     */
    AdTicketIpDO getById(@Param("id") Long id);

    /**
     * 通过id列表获取AdTicketIp
     *
     * @param ids id
     * @return 所需实体列表
     */
    List<AdTicketIpDO> listById(@Param("ids") List<Long> ids);

    /**
     * 根据条件查询
     *
     * @param params params
     * @return List<AdTicketIp>
     */
    List<AdTicketIpDO> listByParam(Map params);

    /**
     * 根据条件查总数
     *
     * @param params params
     * @return Integer
     */
    Integer countByParam(Map params);

    /**
     * 通过channelId删除AdTicketIp
     * @param channelId
     */
    void deleteByChannelId(@Param("channelId") int channelId);
}
