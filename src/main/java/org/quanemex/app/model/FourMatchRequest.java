/*
 * Request body that pairs the inherited auth token and user id with an int round type.
 */
package org.quanemex.app.model;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class FourMatchRequest extends UserAuthendication {
    public int RoundType;

    /**
     * Leaves RoundType at 0, and the auth fields depend on UserAuthendication's no-arg
     * constructor.
     */
    public FourMatchRequest() {
    }


    public FourMatchRequest(String mAuthToken, int mUserid, int mRoundType) {
        super(mAuthToken, mUserid);
        RoundType = mRoundType;
    }

    public int getRoundType() {
        return RoundType;
    }

    public void setRoundType(int roundType) {
        RoundType = roundType;
    }
}
