// Stand-in for the activities service's facade model ActivityAwardRelationDto (outside service "activities"): an award of an activity, members the callers use.
package com.zennerix.activites.facade.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ActivityAwardRelationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long awardId;

    private String awardName;

    private String awardImg;

    /**
     * Draw rate out of 100000.
     */
    private String rate;
}
