package org.quanemex.app.model.request.aditional;

/**
 * Auth pair carried by most request bodies: the session token and the user id.
 */
public class UserAuthendication {

    public String AuthToken;
    public int UserId;

    public UserAuthendication() {
    }

    public UserAuthendication(String AuthToken, int UserId) {
        this.AuthToken = AuthToken;
        this.UserId = UserId;
    }

    public void setAuthToken(String AuthToken) {
        this.AuthToken = AuthToken;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
}
