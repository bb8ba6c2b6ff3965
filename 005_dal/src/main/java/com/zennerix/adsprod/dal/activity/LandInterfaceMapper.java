package com.zennerix.adsprod.dal.activity;

import com.zennerix.adsprod.dal.entity.LandInterfaceDO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Each int result is the affected row count, so zero means no row matched. getById gives null when
 * the id is absent. Map keys for listByParam and countByParam are bound by name in the SQL.
 */
public interface LandInterfaceMapper {

    /**
     * 保存LandInterface
     *
     * @param landInterface LandInterface
     * @return 操作记录
     */
    int save(LandInterfaceDO landInterface);

    /**
     * 通过id删除LandInterface
     *
     * @param id id
     * @return 操作记录
     */
    int deleteById(@Param("id") Long id);

    /**
     * 通过id批量删除LandInterface
     *
     * @param ids id
     * @return 操作记录
     */
    int deleteBatchById(@Param("ids") List<Long> ids);

    /**
     * 更新LandInterface
     *
     * @param landInterface LandInterface
     * @return 操作记录
     */
    int updateById(LandInterfaceDO landInterface);

    /**
     * 通过id获取LandInterface
     *
     * @param id id
     * @return 所需实体
     */
    LandInterfaceDO getById(@Param("id") Long id);

    /**
     * 通过id列表获取LandInterface
     *
     * @param ids id
     * @return 所需实体列表
     */
    List<LandInterfaceDO> listById(@Param("ids") List<Long> ids);

    /**
     * 根据条件查询
     *
     * @param params params
     * @return List<LandInterface>
     */
    List<LandInterfaceDO> listByParam(Map params);

    /**
     * 根据条件查总数
     *
     * @param params params
     * @return Integer
     */
    Integer countByParam(Map params);

}
