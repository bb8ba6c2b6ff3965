/*
 * Declares two media-side lookups: the app secret that belongs to an app key, and the ad positions
 * that match a query DTO.
 */
package com.zennerix.adsprod.integration.adsmedia;

import com.zennerix.adsmedia.facade.model.appentrance.AppEntranceAdRO;
import com.zennerix.adsmedia.facade.model.appentrance.QueryAppEntranceParamDTO;

import java.util.List;

public interface AdsmediaFacadeService {
    String getAppSecretByAppKey(String appKey);

    /**
     * 广告位获取
     *
     * @param queryAppEntranceParamDTO 查询入参
     * @return list
     */
    List<AppEntranceAdRO> getPositions(QueryAppEntranceParamDTO queryAppEntranceParamDTO);
}
