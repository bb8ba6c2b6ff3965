/*
 * Serializable holder of a weight total and a list of weighted items, with plain accessors and a
 * reflection-based toString.
 */
package com.zennerix.adsprod.facade.media;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class OuterDspWeight implements Serializable {
    private static final long serialVersionUID = -1L;

    private Integer weight_total;
    private List<OuterDspWeightItem> items;

    public Integer getWeight_total() {
        return weight_total;
    }

    public void setWeight_total(Integer weight_total) {
        this.weight_total = weight_total;
    }

    public List<OuterDspWeightItem> getItems() {
        return items;
    }

    public void setItems(List<OuterDspWeightItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Reflection reads each non-static field, giving output like
        // OuterDspWeight[weight_total=100,items=[...]], where each item prints through its own
        // toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
