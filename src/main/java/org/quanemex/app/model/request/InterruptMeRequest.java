/*
 * Carries a round id and a user round id, both ints, together with the token and user id held by
 * UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class InterruptMeRequest extends UserAuthendication {

    public int RoundId;
    public int UserRoundId;

    public InterruptMeRequest() {
    }


    /**
     * Takes UserId before AuthToken, the reverse of the order passed to the superclass, so callers
     * must keep that argument order.
     */
    public InterruptMeRequest(int UserId, String AuthToken, int RoundId, int UserRoundId) {
        super(AuthToken , UserId);
        this.RoundId = RoundId;
        this.UserRoundId = UserRoundId;
    }


    public InterruptMeRequest(int UserId, String AuthToken, int RoundId, String UserRoundId){

    }

    public int getRoundId() {
        return RoundId;
    }
    public void setRoundId(int RoundId) {
        this.RoundId = RoundId;
    }
    public int getUserRoundId() {
        return UserRoundId;
    }
    public void setUserRoundId(int UserRoundId) {
        this.UserRoundId = UserRoundId;
    }

}
