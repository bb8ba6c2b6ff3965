package com.zennerix.adsprod.integration.adsmanager;

import com.zennerix.warcar.utils.response.ResultModel;

import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Tells adsmanager through its Feign client AdsmanagerIntegration ("adsmanager", found by service discovery).
 */
@Service
public class AdsmanagerServiceImpl implements AdsmanagerService {

    @Autowired
    private AdsmanagerIntegration adsmanagerIntegration;

    @Override
    public boolean updateAdTicket(BigInteger ticketId, byte status, int reason) {
        ResultModel result = adsmanagerIntegration.update(ticketId.longValue(), reason, (short) status);
        return result != null && result.isSuccess();
    }

    /**
     * adsmanager's client declares no endpoint for cost logs, and nothing calls this.
     */
    @Override
    public boolean addTicketCostLog(BigInteger ticketId, double cost, double price, String remark, Long operatorId) {
        throw new UnsupportedOperationException("adsmanager has no cost-log endpoint");
    }

    /**
     * adsmanager's client declares no endpoint for this, and nothing calls it.
     */
    @Override
    public Boolean stationUserWeightComplete(Long id) {
        throw new UnsupportedOperationException("adsmanager has no station-user-weight endpoint");
    }

    @Override
    public Boolean updateTicketCouponsCode(BigInteger id, Short status, Long firstShowTime, Long useTime, String usePositionId, String bindDeviceNo, String couponsCode) {
        ResultModel result = adsmanagerIntegration.updateTicketCouponsCode(id.longValue(), status, firstShowTime, useTime, usePositionId, bindDeviceNo, couponsCode);
        return result != null && result.isSuccess();
    }
}
