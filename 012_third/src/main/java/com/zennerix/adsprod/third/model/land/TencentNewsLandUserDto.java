/*
 * Serializable user details for a land page: a bxmId string, an age range held as an Integer, and
 * an occupation string.
 */
package com.zennerix.adsprod.third.model.land;

import java.io.Serializable;

public class TencentNewsLandUserDto implements Serializable {

    private static final long serialVersionUID = -8618483405841406434L;
    private String bxmId;

    /**
     * Integer rather than int, so an absent age range stays null instead of becoming 0.
     */
    private Integer ageRange;

    private String occupation;

    public String getBxmId() {
        return bxmId;
    }

    public void setBxmId(String bxmId) {
        this.bxmId = bxmId;
    }

    public Integer getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(Integer ageRange) {
        this.ageRange = ageRange;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }


}
