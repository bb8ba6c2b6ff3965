/*
 * MyBatis mapper that inserts or updates an AlipayMobile, and finds a Long by using the same
 * entity as the filter.
 */
package com.zennerix.adsprod.dal.alipay;

import com.zennerix.adsprod.dal.entity.AlipayMobile;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AlipayMobileMapper {

	void insertSelective(AlipayMobile mobile);
	
	void updateByPrimaryKeySelective(AlipayMobile mobile);
	
	Long getAlipayMobileByParams(AlipayMobile mobile);
}
