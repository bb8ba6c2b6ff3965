/*
 * A serializable row bean linking one ticket id to one material id with a size string; every field
 * is nullable and unchecked.
 */
package com.zennerix.adsprod.model.dao.ticket;

import java.io.Serializable;

/**
 * One ticket-material row of a direct ticket; the row form of facade DirectTicketMaterial.
 */
public class DirectTicketMaterialDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long ticketId;
    private Long materialId;
    /**
     * Kept as text, so any size format is stored exactly as given.
     */
    private String size;

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
