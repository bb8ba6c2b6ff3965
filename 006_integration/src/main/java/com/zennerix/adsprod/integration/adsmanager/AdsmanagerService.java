package com.zennerix.adsprod.integration.adsmanager;

import java.math.BigInteger;

public interface AdsmanagerService {

    /**
     * Status is a byte here but a Short in updateTicketCouponsCode, so callers convert it for each
     * method.
     */
    boolean updateAdTicket(BigInteger ticketId,byte status,int reason);

    /**
     * 添加票消耗日志
     * @param ticketId 票id
     * @param cost 消耗
     * @param price 价格
     * @param remark 备注
     * @param operatorId 操作人id
     */
    boolean addTicketCostLog(BigInteger ticketId, double cost, double price, String remark, Long operatorId);


    Boolean stationUserWeightComplete(Long id);


    Boolean updateTicketCouponsCode(BigInteger id, Short status, Long firstShowTime, Long useTime, String usePositionId, String bindDeviceNo,String couponsCode);

}
