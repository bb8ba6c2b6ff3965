/*
 * Extends LandVo with the fields of a HeiNiu land page: policy code, banner, title, validity, age
 * range, a list of HeiNiuInfo detail entries and an isDdh flag. Each field is a plain value
 * reached through its own getter and setter, and none of them is checked.
 */
package com.zennerix.adsprod.third.model;

import com.zennerix.adsprod.third.model.third.HeiNiuInfo;

import java.util.List;

public class HeiNiuLandVo extends LandVo {

    private String policyCode;

    private String banner;

    private List<HeiNiuInfo> detail;

    private String validity;

    private String ageRange;

    private String title;

    /**
     * Boxed Boolean, so it can be null as well as true or false, and unboxing a null value throws.
     */
    private Boolean isDdh;

    /**
     * Under JavaBeans naming, getIsDdh and setIsDdh make the bean property name isDdh.
     */
    public Boolean getIsDdh() {
        return isDdh;
    }

    public void setIsDdh(Boolean ddh) {
        isDdh = ddh;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public List<HeiNiuInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<HeiNiuInfo> detail) {
        this.detail = detail;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
