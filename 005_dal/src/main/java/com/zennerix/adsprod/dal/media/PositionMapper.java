/*
 * MyBatis mapper registered through @Mapper that declares no queries.
 */
package com.zennerix.adsprod.dal.media;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PositionMapper {
}
