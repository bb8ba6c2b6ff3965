package com.zennerix.adsprod.model.dao.ticket;

import java.io.Serializable;

/**
 * 外部券日志; only the mapper signatures use it.
 */
public class TickOutSideLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
