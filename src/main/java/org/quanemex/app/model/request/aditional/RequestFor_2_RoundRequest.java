/*
 * Carries a round type string with the token and user id passed to UserAuthendication; its fields
 * and methods match TwoNewRoundRequest one for one.
 */
package org.quanemex.app.model.request.aditional;

public class RequestFor_2_RoundRequest extends UserAuthendication {

    public String RoundType;

    public RequestFor_2_RoundRequest() {
    }

    public RequestFor_2_RoundRequest(String AuthenticationToken, int UserId, String roundType) {
        super(AuthenticationToken, UserId);
        RoundType = roundType;
    }

    public String getRoundType() {
        return RoundType;
    }

    public void setRoundType(String roundType) {
        RoundType = roundType;
    }
}
