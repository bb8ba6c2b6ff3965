/*
 * Serializable ticket tag with a single string code; Lombok @Data supplies accessors and equality.
 */
package com.zennerix.adsprod.facade.tag;

import java.io.Serializable;

import lombok.Data;

/**
 * 券标签。
 */
@Data
public class Tag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
}
