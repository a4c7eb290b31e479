/*
 * Response payload for a login that returns an auth token, a CurrentSecond string and a numeric
 * user id, on top of the CommonResponse fields.
 */
package org.quanemex.app.model.response;

public class FacebookLoginResponse extends CommonResponse {
    public String AuthToken;
    public String CurrentSecond;
    /**
     * UserId has package access, unlike the public token fields, so other packages read it through
     * getUserId.
     */
    int UserId;

    public FacebookLoginResponse() {
    }

    /**
     * Fills only the three own fields; inherited status, message and code stay at their defaults.
     */
    public FacebookLoginResponse(String authToken, String currentSecond, int userId) {
        AuthToken = authToken;
        CurrentSecond = currentSecond;
        UserId = userId;
    }

    public String getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }

    public String getCurrentSecond() {
        return CurrentSecond;
    }

    public void setCurrentSecond(String currentSecond) {
        CurrentSecond = currentSecond;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
