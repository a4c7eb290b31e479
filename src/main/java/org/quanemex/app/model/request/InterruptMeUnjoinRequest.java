/*
 * Carries a round id with the token and user id passed to UserAuthendication; its only constructor
 * requires all three, so no instance is made without them.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class InterruptMeUnjoinRequest extends UserAuthendication {

    public int RoundId;

    public InterruptMeUnjoinRequest(String authToken , int userId , int RoundId) {
        super(authToken , userId);
        this.RoundId = RoundId;
    }

    public int getRoundId() {
        return RoundId;
    }

    public void setRoundId(int roundId) {
        RoundId = roundId;
    }
}
