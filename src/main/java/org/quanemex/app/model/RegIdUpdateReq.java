package org.quanemex.app.model;

import org.quanemex.app.model.request.aditional.UserAuthendication;

/**
 * Adds a RegId string to the inherited auth fields. It stays null until setRegId is called.
 */
public class RegIdUpdateReq extends UserAuthendication {
    String RegId;

    public String getRegId() {
        return RegId;
    }


    public void setRegId(String regId) {
        RegId = regId;
    }
}
