/*
 * Serializable result type with no data; it declares only its serialVersionUID.
 */
package com.zennerix.adsprod.third.model.land;

import java.io.Serializable;

public class LandUserActionResultVo implements Serializable {

    private static final long serialVersionUID = -1591150036991674577L;
}
