/*
 * Response payload for a login that carries an auth token, user id, profile type, a CurrentSecond
 * string and an AnsweredSuperKO string on top of CommonResponse. Only AuthToken is public. The
 * other four fields have package access, so code outside the package reaches them through the
 * accessors.
 */
package org.quanemex.app.model.response;

public class LoginResponse extends CommonResponse {
    public String AuthToken;
    int UserId;
    int ProfileType;
    /**
     * CurrentSecond and AnsweredSuperKO are stored as strings, so a caller needing a number or a
     * flag parses them itself.
     */
    String CurrentSecond;
    String AnsweredSuperKO;

    public LoginResponse() {
    }

    /**
     * Sets all five own fields in one call, in declaration order; inherited status, message and
     * code stay at their defaults.
     */
    public LoginResponse(String authToken, int userId, int profileType, String currentSecond, String answeredSuperKO) {
        AuthToken = authToken;
        UserId = userId;
        ProfileType = profileType;
        CurrentSecond = currentSecond;
        AnsweredSuperKO = answeredSuperKO;
    }

    public String getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getProfileType() {
        return ProfileType;
    }

    public void setProfileType(int profileType) {
        ProfileType = profileType;
    }

    public String getCurrentSecond() {
        return CurrentSecond;
    }

    public void setCurrentSecond(String currentSecond) {
        CurrentSecond = currentSecond;
    }

    public String getAnsweredSuperKO() {
        return AnsweredSuperKO;
    }

    public void setAnsweredSuperKO(String answeredSuperKO) {
        AnsweredSuperKO = answeredSuperKO;
    }
}
