// Stand-in for the media service's facade model QueryAppEntranceParamDTO (outside service "adsmedia"); callers use no members.
package com.zennerix.adsmedia.facade.model.appentrance;

import java.io.Serializable;

public class QueryAppEntranceParamDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
