/*
 * Serializable direct-placement material identified only by a Long id; Lombok supplies accessors.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * 直投素材。
 */
@Data
public class DirectMaterial implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
