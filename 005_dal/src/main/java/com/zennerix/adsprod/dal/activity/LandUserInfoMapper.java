package com.zennerix.adsprod.dal.activity;

import com.zennerix.adsprod.dal.entity.LandUserInfoDO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Same contract as the other entity mappers. Write methods return affected row counts, and getById
 * returns null for an unknown id. Filter keys passed in the raw Map are read by name and go
 * unchecked by the compiler.
 */
public interface LandUserInfoMapper {

    /**
     * 保存LandUserInfo
     *
     * @param landUserInfo LandUserInfo
     * @return 操作记录
     */
    int save(LandUserInfoDO landUserInfo);

    /**
     * 通过id删除LandUserInfo
     *
     * @param id id
     * @return 操作记录
     */
    int deleteById(@Param("id") Long id);

    /**
     * 通过id批量删除LandUserInfo
     *
     * @param ids id
     * @return 操作记录
     */
    int deleteBatchById(@Param("ids") List<Long> ids);

    /**
     * 更新LandUserInfo
     *
     * @param landUserInfo LandUserInfo
     * @return 操作记录
     */
    int updateById(LandUserInfoDO landUserInfo);

    /**
     * 通过id获取LandUserInfo
     *
     * @param id id
     * @return 所需实体
     */
    LandUserInfoDO getById(@Param("id") Long id);

    /**
     * 通过id列表获取LandUserInfo
     *
     * @param ids id
     * @return 所需实体列表
     */
    List<LandUserInfoDO> listById(@Param("ids") List<Long> ids);

    /**
     * 根据条件查询
     *
     * @param params params
     * @return List<LandUserInfo>
     */
    List<LandUserInfoDO> listByParam(Map params);

    /**
     * 根据条件查总数
     *
     * @param params params
     * @return Integer
     */
    Integer countByParam(Map params);

}
