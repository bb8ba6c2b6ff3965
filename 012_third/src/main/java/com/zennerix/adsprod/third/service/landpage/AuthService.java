/*
 * Contract for storing Auth entries and asking whether a cookie id holds an auth value.
 */
package com.zennerix.adsprod.third.service.landpage;

import com.zennerix.adsprod.third.model.landpage.Auth;

public interface AuthService {
	
	void saveOrUpdate(Auth auth);
	
	boolean hasPermission(String cookieId,String auth);
}
