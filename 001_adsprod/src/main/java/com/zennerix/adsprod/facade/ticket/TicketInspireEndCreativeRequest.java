/*
 * Request naming the ticket and creative ids for an inspire end creative, with plain accessors and
 * a reflective string form.
 */
package com.zennerix.adsprod.facade.ticket;

import com.zennerix.warcar.validate.annotation.ValidateNotNull;

import java.io.Serializable;
import java.math.BigInteger;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class TicketInspireEndCreativeRequest implements Serializable {
    private static final long serialVersionUID = 1132577199900938728L;

    @ValidateNotNull
    private BigInteger ticketId;
    
    @ValidateNotNull
    private BigInteger creativeId;

	public BigInteger getTicketId() {
		return ticketId;
	}

	public void setTicketId(BigInteger ticketId) {
		this.ticketId = ticketId;
	}

	public BigInteger getCreativeId() {
		return creativeId;
	}

	public void setCreativeId(BigInteger creativeId) {
		this.creativeId = creativeId;
	}
    @Override
    public String toString() {
        // Uses commons-lang reflection with the short prefix style, printing the simple class name
        // and every field, e.g. TicketInspireEndCreativeRequest[ticketId=5,creativeId=9].
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
