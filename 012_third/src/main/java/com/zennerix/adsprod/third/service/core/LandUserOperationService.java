package com.zennerix.adsprod.third.service.core;

import com.zennerix.adsprod.third.exception.ThirdException;
import com.zennerix.adsprod.third.model.land.BaseLandUserParamsDto;
import com.zennerix.adsprod.third.model.land.LandUserActionResultVo;

/**
 * 着陆页用户操作接口
 */
public interface LandUserOperationService {

    /**
     * 操作类型code
     */
    String getActionCode();
    
    /**
     * 执行用户相关操作
     * @param userData 用户基础参数
     */
    LandUserActionResultVo doOperation(BaseLandUserParamsDto userData)throws ThirdException;
}
