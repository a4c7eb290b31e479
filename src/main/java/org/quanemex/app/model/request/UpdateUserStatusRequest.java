/*
 * Holds a matched id and an option with the token and user id passed to UserAuthendication, plus a
 * match type and a stage that only their own setters fill.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class UpdateUserStatusRequest extends UserAuthendication {

    /**
     * Neither constructor sets MatchType or Stage, so both read 0 until setMatchType or setStage
     * is called.
     */
    int MatchType;
    int Stage;
    int MatchedId;
    int Option;

    public UpdateUserStatusRequest(String AuthenticationToken, int UserId, int matchedId, int option  ) {
        super(AuthenticationToken, UserId);
        this.MatchedId = matchedId;
        this.Option = option;
    }

    public UpdateUserStatusRequest() {
    }

    public int getMatchedId() {
        return MatchedId;
    }

    public void setMatchedId(int matchedId) {
        MatchedId = matchedId;
    }

    public int getOption() {
        return Option;
    }

    public void setOption(int option) {
        Option = option;
    }

    public int getMatchType() {
        return MatchType;
    }

    public void setMatchType(int matchType) {
        MatchType = matchType;
    }

    public int getStage() {
        return Stage;
    }

    public void setStage(int stage) {
        Stage = stage;
    }
}
