/*
 * Serializable holder of one landing page's id and its list of items, written to and read from
 * Redis as JSON by the page config service.
 */
package com.zennerix.adsprod.third.model.landpage;

import java.io.Serializable;
import java.util.List;

/**
 * A landing page's configuration, stored by pageId.
 */
public class PageConfig implements Serializable {

    private String pageId;

    private List<PageItem> items;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public List<PageItem> getItems() {
        return items;
    }

    public void setItems(List<PageItem> items) {
        this.items = items;
    }
}
