/*
 * Carries a round id and a network type string on top of the token and user id passed to
 * UserAuthendication. Both fields are public and also have accessors; the no-argument constructor
 * leaves RoundId 0 and NetworkType null.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class InitPlayerRequest extends UserAuthendication {

    public int RoundId;
    public String NetworkType;

    public InitPlayerRequest() {

    }

    public InitPlayerRequest(String authToken , int userId , int RoundId , String NetworkType) {
        super(authToken , userId);
        this.RoundId = RoundId;
        this.NetworkType = NetworkType;
    }

    public int getRoundId() {
        return RoundId;
    }

    public void setRoundId(int roundId) {
        RoundId = roundId;
    }

    public String getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(String networkType) {
        NetworkType = networkType;
    }
}
