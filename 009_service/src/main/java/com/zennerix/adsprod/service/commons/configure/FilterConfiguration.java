/*
 * Holds the filter thread-pool sizes and the landing-page reset address template bound under
 * adsprod.filter.
 */
package com.zennerix.adsprod.service.commons.configure;

/**
 * 过滤配置（adsprod.filter.*）
 */
public class FilterConfiguration {

    /**
     * Core and maximum sizes both default to 1, one thread unless configured.
     */
    private int poolCoreSize = 1;

    private int maxinumCoreSize = 1;

    /**
     * 落地页重置地址，{url} 处填入原落地页地址
     */
    private String resetUrl;

    public int getPoolCoreSize() {
        return poolCoreSize;
    }

    public void setPoolCoreSize(int poolCoreSize) {
        this.poolCoreSize = poolCoreSize;
    }

    public int getMaxinumCoreSize() {
        return maxinumCoreSize;
    }

    public void setMaxinumCoreSize(int maxinumCoreSize) {
        this.maxinumCoreSize = maxinumCoreSize;
    }

    /**
     * Null until adsprod.filter.reset-url is set; the template is returned as configured.
     */
    public String getResetUrl() {
        return resetUrl;
    }

    public void setResetUrl(String resetUrl) {
        this.resetUrl = resetUrl;
    }
}
