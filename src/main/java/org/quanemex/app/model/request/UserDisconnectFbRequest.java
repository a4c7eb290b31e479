/*
 * Request body that adds Password and EmailId to the inherited auth pair. Both start null and are
 * set only through their setters.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

/**
 * Gives a Facebook account an email and password.
 */
public class UserDisconnectFbRequest extends UserAuthendication {

    public String Password;
    public String EmailId;

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setEmailId(String EmailId) {
        this.EmailId = EmailId;
    }
}
