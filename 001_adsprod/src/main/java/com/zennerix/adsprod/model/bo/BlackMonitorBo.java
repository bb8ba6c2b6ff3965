/*
 * Serializable Lombok holder pairing two string sets, one named for monitor ids, with a blacklist
 * position monitor configuration.
 */
package com.zennerix.adsprod.model.bo;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;

@Data
public class BlackMonitorBo  implements Serializable {
    private static final long serialVersionUID = -1L;
    Set<String> set;
    Set<String> monitorIds;
    PositionMonitorBo blackPositionMonitorBo;
}
