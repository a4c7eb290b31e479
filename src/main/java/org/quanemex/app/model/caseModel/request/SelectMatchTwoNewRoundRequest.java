/*
 * Carries the inputs of a match request for a round: the round type, the caller's auth token and
 * user id, and the id of the user to match against. Values come in through the four-argument
 * constructor or the setters; the no-argument constructor leaves the ints at 0 and the token null.
 */
package org.quanemex.app.model.caseModel.request;

public class SelectMatchTwoNewRoundRequest {

    public int RoundType;
    public String AuthToken;
    public int UserId;
    public int MatchUserId;

    public SelectMatchTwoNewRoundRequest() {
    }



    public SelectMatchTwoNewRoundRequest(int RoundType, String AuthToken, int UserId, int MatchUserId) {
        this.RoundType = RoundType;
        this.AuthToken = AuthToken;
        this.UserId = UserId;
        this.MatchUserId = MatchUserId;
    }

    public int getRoundType() {
        return RoundType;
    }
    public void setRoundType(int RoundType) {
        this.RoundType = RoundType;
    }
    public String getAuthToken() {
        return AuthToken;
    }
    public void setAuthToken(String AuthToken) {
        this.AuthToken = AuthToken;
    }
    public int getUserId() {
        return UserId;
    }
    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
    public int getMatchUserId() {
        return MatchUserId;
    }
    public void setMatchUserId(int MatchUserId) {
        this.MatchUserId = MatchUserId;
    }

}
