package com.zennerix.adsprod.model.bo;

import java.io.Serializable;

/**
 * 广告位监测配置; a field type of BlackMonitorBo and MonitorCacheBo, which are serialized with it.
 */
public class PositionMonitorBo implements Serializable {

    private static final long serialVersionUID = 1L;

}
