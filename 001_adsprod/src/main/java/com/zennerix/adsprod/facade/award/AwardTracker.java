/*
 * Serializable holder for seven lists of strings, grouped by the prefixes dp, dw and inst. Each
 * group splits its strings by stage: dp has start, success and fail, while dw and inst have start
 * and done. Getters and setters pass the list reference straight through with no copy, so a change
 * made to a returned list shows up in this object. Every list is null until its setter is called.
 */
package com.zennerix.adsprod.facade.award;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class AwardTracker implements Serializable {

    private static final long serialVersionUID = 9132608548480991005L;
    private List<String> dpStart;
    private List<String> dpSuccess;
    private List<String> dpFail;

    private List<String> dwStart;
    private List<String> dwDone;

    private List<String> instStart;
    private List<String> instDone;

    public List<String> getDpStart() {
        return dpStart;
    }

    public void setDpStart(List<String> dpStart) {
        this.dpStart = dpStart;
    }

    public List<String> getDpSuccess() {
        return dpSuccess;
    }

    public void setDpSuccess(List<String> dpSuccess) {
        this.dpSuccess = dpSuccess;
    }

    public List<String> getDpFail() {
        return dpFail;
    }

    public void setDpFail(List<String> dpFail) {
        this.dpFail = dpFail;
    }

    public List<String> getDwStart() {
        return dwStart;
    }

    public void setDwStart(List<String> dwStart) {
        this.dwStart = dwStart;
    }

    public List<String> getDwDone() {
        return dwDone;
    }

    public void setDwDone(List<String> dwDone) {
        this.dwDone = dwDone;
    }

    public List<String> getInstStart() {
        return instStart;
    }

    public void setInstStart(List<String> instStart) {
        this.instStart = instStart;
    }

    public List<String> getInstDone() {
        return instDone;
    }

    public void setInstDone(List<String> instDone) {
        this.instDone = instDone;
    }

    @Override
    public String toString() {
        // Reflection prints every instance field in short-prefix style. A tracker with only
        // dpStart set prints as AwardTracker[dpStart=[a],dpSuccess=<null>,...], and the static
        // serialVersionUID is left out.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
