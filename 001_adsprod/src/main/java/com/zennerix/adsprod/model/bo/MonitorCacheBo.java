/*
 * Serializable Lombok cache value combining one full monitoring configuration with any number of
 * blacklist monitoring groups.
 */
package com.zennerix.adsprod.model.bo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MonitorCacheBo implements Serializable {
    private static final long serialVersionUID = -1L;
    /**
     * 全监测配置
     */
    private PositionMonitorBo fullMonitor;

    /**
     * 黑名单监测列表
     */
    private List<BlackMonitorBo> blackMonitor;
}
