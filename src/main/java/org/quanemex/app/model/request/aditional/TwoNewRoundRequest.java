/*
 * Carries a round type string with the token and user id passed to UserAuthendication, built
 * either all at once or through the no-argument constructor followed by setRoundType.
 */
package org.quanemex.app.model.request.aditional;

public class TwoNewRoundRequest extends UserAuthendication {

    public String RoundType;

    public TwoNewRoundRequest() {
    }

    public TwoNewRoundRequest(String AuthenticationToken, int UserId, String roundType) {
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
