/*
 * Carries three counters for an asset (views, clicks and valid clicks) as a serializable bean. It
 * has a no-arg constructor and an all-fields constructor.
 */
package com.zennerix.adsprod.facade.ticket.assets;

import java.io.Serializable;

public class TicketAssetsStatistics implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible; changing it breaks deserializing older streams.
     */
    private static final long serialVersionUID = -7922747189918950206L;

    /**
     * 展示数
     */
    private long views;
    /**
     * 点击数
     */
    private long clicks;
    /**
     * 有效点击数
     */
    private long validClicks;

    /**
     * All three counters start at 0.
     */
    public TicketAssetsStatistics() {

    }

    /**
     * Arguments are stored unchecked, so negative values or validClicks above clicks are kept as
     * given.
     */
    public TicketAssetsStatistics(long views, long clicks, long validClicks) {
        this.views = views;
        this.clicks = clicks;
        this.validClicks = validClicks;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getClicks() {
        return clicks;
    }

    public void setClicks(long clicks) {
        this.clicks = clicks;
    }

    public long getValidClicks() {
        return validClicks;
    }

    public void setValidClicks(long validClicks) {
        this.validClicks = validClicks;
    }

    @Override
    public String toString() {
        return "TicketAssetsStatistics{" +
                "views=" + views +
                ", clicks=" + clicks +
                ", validClicks=" + validClicks +
                '}';
    }
}
