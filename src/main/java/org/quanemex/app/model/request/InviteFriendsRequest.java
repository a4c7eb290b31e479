/*
 * Carries an invitation: the id of the matched user, an int match type and a free-text message, on
 * top of the token and user id passed to UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class InviteFriendsRequest extends UserAuthendication {

    /**
     * These fields have no access modifier, so outside this package they are reached only through
     * the getters and setters.
     */
    int MatchedId;
    int MatchType;
    String Message;

    public InviteFriendsRequest(String authToken , int userId , int MatchedId , int MatchType , String Message) {
        super(authToken , userId);
        this.MatchedId = MatchedId;
        this.MatchType = MatchType;
        this.Message = Message;

    }

    public InviteFriendsRequest() {

    }

    public int getMatchedId() {
        return MatchedId;
    }

    public void setMatchedId(int matchedId) {
        MatchedId = matchedId;
    }

    public int getMatchType() {
        return MatchType;
    }

    public void setMatchType(int matchType) {
        MatchType = matchType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
