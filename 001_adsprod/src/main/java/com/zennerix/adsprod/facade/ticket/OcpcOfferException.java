/*
 * Unchecked exception named for OCPC offers; each of its five constructors hands its arguments
 * straight to the matching RuntimeException constructor, so callers need no throws clause.
 */
package com.zennerix.adsprod.facade.ticket;

public class OcpcOfferException extends RuntimeException {

    /**
     * A fixed id keeps serialized instances readable across builds.
     */
    private static final long serialVersionUID = -7627837884925794009L;

    /**
     * Message and cause both stay null here.
     */
    public OcpcOfferException() {
    }

    public OcpcOfferException(String message) {
        super(message);
    }

    public OcpcOfferException(String message, Throwable cause) {
        super(message, cause);
    }

    public OcpcOfferException(Throwable cause) {
        super(cause);
    }

    public OcpcOfferException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
