// Stand-in for the activities service's facade model InfoActivity (outside service "activities"), members the callers use.
package com.zennerix.activites.facade.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class InfoActivity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityid;

    private String activityname;
}
