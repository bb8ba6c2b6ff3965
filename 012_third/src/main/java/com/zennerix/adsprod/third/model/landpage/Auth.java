package com.zennerix.adsprod.third.model.landpage;

import java.io.Serializable;
import java.util.List;

/**
 * A cookie id (the editor's token) and the auth values (page ids) it may edit.
 */
public class Auth implements Serializable {

    private String cookieId;

    private List<String> auths;

    public String getCookieId() {
        return cookieId;
    }

    public void setCookieId(String cookieId) {
        this.cookieId = cookieId;
    }

    public List<String> getAuths() {
        return auths;
    }

    public void setAuths(List<String> auths) {
        this.auths = auths;
    }
}
