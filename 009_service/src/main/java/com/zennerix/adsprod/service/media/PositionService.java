package com.zennerix.adsprod.service.media;

import com.zennerix.adsprod.facade.media.Position;

/**
 * 广告位服务
 */
public interface PositionService {

    /**
     * 获取广告位，不存在时返回null
     */
    Position get(String positionId);
}
