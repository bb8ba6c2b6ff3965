/*
 * Holds one activity record as a serializable bean of twelve fields, any of which may be null.
 * Every String setter trims surrounding whitespace and keeps null as null, so stored text never
 * has leading or trailing blanks. equals and hashCode both cover all twelve fields, so two records
 * match only when every field matches, and the hash changes whenever any field is set.
 */
package com.zennerix.adsprod.facade.activity;

import java.io.Serializable;
import java.util.Date;

/**
 * Because the hash depends on every mutable field, an instance held as a HashMap key or in a
 * HashSet must not be changed while stored, or later lookups will miss it.
 */
public class InfoActivity implements Serializable {
    private Long activityid;

    private String activityname;

    private Integer awardtimes;

    private String indexbanner;

    private String indexicon;

    private Integer activitystate;

    private Date createtime;

    private String activitytype;

    private String activityattr;

    private String activityurl;

    private String otherremark;

    private String activityremark;

    /**
     * Kept fixed so serialized instances still deserialize after changes that leave it at 1L;
     * changing it makes streams written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public Long getActivityid() {
        return activityid;
    }

    public void setActivityid(Long activityid) {
        this.activityid = activityid;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        // Trimming happens on write, not on read: "  Spring Sale " is stored as "Spring Sale", and
        // an all-blank string ends up empty rather than null; the other String setters follow the
        // same rule.
        this.activityname = activityname == null ? null : activityname.trim();
    }

    public Integer getAwardtimes() {
        return awardtimes;
    }

    public void setAwardtimes(Integer awardtimes) {
        this.awardtimes = awardtimes;
    }

    public String getIndexbanner() {
        return indexbanner;
    }

    public void setIndexbanner(String indexbanner) {
        this.indexbanner = indexbanner == null ? null : indexbanner.trim();
    }

    public String getIndexicon() {
        return indexicon;
    }

    public void setIndexicon(String indexicon) {
        this.indexicon = indexicon == null ? null : indexicon.trim();
    }

    public Integer getActivitystate() {
        return activitystate;
    }

    public void setActivitystate(Integer activitystate) {
        this.activitystate = activitystate;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        // Unlike the String setters, no normalization is applied here; equals compares Dates by
        // exact millisecond, so two records created a millisecond apart are not equal.
        this.createtime = createtime;
    }

    public String getActivitytype() {
        return activitytype;
    }

    public void setActivitytype(String activitytype) {
        this.activitytype = activitytype == null ? null : activitytype.trim();
    }

    public String getActivityattr() {
        return activityattr;
    }

    public void setActivityattr(String activityattr) {
        this.activityattr = activityattr == null ? null : activityattr.trim();
    }

    public String getActivityurl() {
        return activityurl;
    }

    public void setActivityurl(String activityurl) {
        this.activityurl = activityurl == null ? null : activityurl.trim();
    }

    public String getOtherremark() {
        return otherremark;
    }

    public void setOtherremark(String otherremark) {
        this.otherremark = otherremark == null ? null : otherremark.trim();
    }

    public String getActivityremark() {
        return activityremark;
    }

    public void setActivityremark(String activityremark) {
        this.activityremark = activityremark == null ? null : activityremark.trim();
    }

    @Override
    public boolean equals(Object that) {
        // Identity short-cut, which also makes any instance equal to itself before any field is
        // read.
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        // Exact class match rather than instanceof, so an instance of a subclass never equals an
        // InfoActivity, even with identical fields.
        if (getClass() != that.getClass()) {
            return false;
        }
        InfoActivity other = (InfoActivity) that;
        // Each field is compared null-safely: two nulls match, and a null never matches a non-null
        // value; for example two records with id 5 and every other field null are equal, while id
        // 5 against a null id is not.
        return (this.getActivityid() == null ? other.getActivityid() == null : this.getActivityid().equals(other.getActivityid()))
            && (this.getActivityname() == null ? other.getActivityname() == null : this.getActivityname().equals(other.getActivityname()))
            && (this.getAwardtimes() == null ? other.getAwardtimes() == null : this.getAwardtimes().equals(other.getAwardtimes()))
            && (this.getIndexbanner() == null ? other.getIndexbanner() == null : this.getIndexbanner().equals(other.getIndexbanner()))
            && (this.getIndexicon() == null ? other.getIndexicon() == null : this.getIndexicon().equals(other.getIndexicon()))
            && (this.getActivitystate() == null ? other.getActivitystate() == null : this.getActivitystate().equals(other.getActivitystate()))
            && (this.getCreatetime() == null ? other.getCreatetime() == null : this.getCreatetime().equals(other.getCreatetime()))
            && (this.getActivitytype() == null ? other.getActivitytype() == null : this.getActivitytype().equals(other.getActivitytype()))
            && (this.getActivityattr() == null ? other.getActivityattr() == null : this.getActivityattr().equals(other.getActivityattr()))
            && (this.getActivityurl() == null ? other.getActivityurl() == null : this.getActivityurl().equals(other.getActivityurl()))
            && (this.getOtherremark() == null ? other.getOtherremark() == null : this.getOtherremark().equals(other.getOtherremark()))
            && (this.getActivityremark() == null ? other.getActivityremark() == null : this.getActivityremark().equals(other.getActivityremark()));
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals using the usual 31 multiplier, adding 0 for
        // each null field; with every field null the result is 31 to the twelfth power, wrapped by
        // int overflow.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getActivityid() == null) ? 0 : getActivityid().hashCode());
        result = prime * result + ((getActivityname() == null) ? 0 : getActivityname().hashCode());
        result = prime * result + ((getAwardtimes() == null) ? 0 : getAwardtimes().hashCode());
        result = prime * result + ((getIndexbanner() == null) ? 0 : getIndexbanner().hashCode());
        result = prime * result + ((getIndexicon() == null) ? 0 : getIndexicon().hashCode());
        result = prime * result + ((getActivitystate() == null) ? 0 : getActivitystate().hashCode());
        result = prime * result + ((getCreatetime() == null) ? 0 : getCreatetime().hashCode());
        result = prime * result + ((getActivitytype() == null) ? 0 : getActivitytype().hashCode());
        result = prime * result + ((getActivityattr() == null) ? 0 : getActivityattr().hashCode());
        result = prime * result + ((getActivityurl() == null) ? 0 : getActivityurl().hashCode());
        result = prime * result + ((getOtherremark() == null) ? 0 : getOtherremark().hashCode());
        result = prime * result + ((getActivityremark() == null) ? 0 : getActivityremark().hashCode());
        return result;
    }
}
