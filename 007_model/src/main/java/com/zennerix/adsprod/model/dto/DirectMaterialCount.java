/*
 * Serializable record of one material's counts under one dispatch id, where views counts successes
 * and clicks counts clicks. The only constructor takes all four values, so callers must supply
 * every field up front. The setters can change each field afterwards, and nulls are stored as
 * passed.
 */
package com.zennerix.adsprod.model.dto;

import java.io.Serializable;

/**
 * 直推券的库存分布 材料: 成功 = 点击
 */
public class DirectMaterialCount implements Serializable {
    private Long assetsid; // 材料ID

    private Long preid; // 下发ID

    private Integer views; // 成功一次

    private Integer clicks; // 点击一次

    public DirectMaterialCount(Long assetsid, Long preid, Integer views, Integer clicks) {
        this.assetsid = assetsid;
        this.preid = preid;
        this.views = views;
        this.clicks = clicks;
    }

    public Long getAssetsid() {
        return assetsid;
    }

    public void setAssetsid(Long assetsid) {
        this.assetsid = assetsid;
    }

    public Long getPreid() {
        return preid;
    }

    public void setPreid(Long preid) {
        this.preid = preid;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Integer getClicks() {
        return clicks;
    }

    public void setClicks(Integer clicks) {
        this.clicks = clicks;
    }
}
