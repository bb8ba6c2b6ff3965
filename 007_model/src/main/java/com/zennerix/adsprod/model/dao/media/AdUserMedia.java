package com.zennerix.adsprod.model.dao.media;

import java.io.Serializable;

/**
 * 用户媒体; only the mapper signatures use it.
 */
public class AdUserMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
