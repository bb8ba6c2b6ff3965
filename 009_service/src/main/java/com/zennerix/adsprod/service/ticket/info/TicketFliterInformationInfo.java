/*
 * Serializable holder that carries the filter request, the ad position and the passing ticket
 * caches into the filter-information services, which read all three.
 */
package com.zennerix.adsprod.service.ticket.info;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.service.ticket.filter.FilterRequestModel;

import java.io.Serializable;
import java.util.List;

public class TicketFliterInformationInfo implements Serializable {
    private static final long serialVersionUID = 5991187243872951508L;
    /**
     * Supplies getFilterMessage, the map from each interceptor to the ticket IDs it removed.
     */
    private FilterRequestModel requestModel;
    /**
     * The services split its ID on '-' into appkey and business.
     */
    private Position position;
    /**
     * Tickets that passed filtering; the services join their non-null IDs into the filter result.
     */
    private List<TicketCache> normals;

    public FilterRequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(FilterRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public List<TicketCache> getNormals() {
        return normals;
    }

    public void setNormals(List<TicketCache> normals) {
        this.normals = normals;
    }

    public TicketFliterInformationInfo(FilterRequestModel requestModel,
            Position position, List<TicketCache> normals) {
        this.requestModel = requestModel;
        this.position = position;
        this.normals = normals;
    }

    public TicketFliterInformationInfo() {
    }

}
