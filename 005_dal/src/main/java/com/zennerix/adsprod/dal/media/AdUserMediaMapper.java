/*
 * MyBatis mapper, registered through @Mapper, that provides insert, select, update and delete by
 * Long primary key for AdUserMedia records.
 */
package com.zennerix.adsprod.dal.media;

import com.zennerix.adsprod.model.dao.media.AdUserMedia;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AdUserMediaMapper {

    int deleteByPrimaryKey(Long id);

    int insert(AdUserMedia record);

    int insertSelective(AdUserMedia record);

    AdUserMedia selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AdUserMedia record);

    int updateByPrimaryKey(AdUserMedia record);

}
