/*
 * A serializable holder of a single nullable Long id with a getter and setter.
 */
package com.zennerix.adsprod.model.dao.income;

import java.io.Serializable;

/**
 * 券在广告位上的收入; only the mapper signatures use it.
 */
public class AdTicketIncomePosition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
