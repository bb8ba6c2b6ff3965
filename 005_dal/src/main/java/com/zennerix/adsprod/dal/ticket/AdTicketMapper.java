/*
 * Read-only MyBatis mapper that loads tickets by id or by example, and lists group-buy ticket
 * materials.
 */
package com.zennerix.adsprod.dal.ticket;

import com.zennerix.adsprod.model.dao.ticket.DirectTicketMaterialDto;
import com.zennerix.adsprod.model.dao.ticket.Ticket;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AdTicketMapper {

    Ticket selectByPrimaryKey(Long id);

    /**
     * The example Ticket is bound as search, so the SQL reads its fields through that name.
     */
    List<Ticket> findAll(@Param("search") Ticket search);

    /**
     * 拼团活动信息查询
     * @return
     */
    List<DirectTicketMaterialDto> findAllDirectTicketMaterial();

}
