/*
 * A CommonResponse subtype that carries a list of UserMatches records in one public field.
 */
package org.quanemex.app.model.response_extra;

import java.util.List;

import org.quanemex.app.model.response.CommonResponse;

public class TwoNewRoundResponse extends CommonResponse {

    public TwoNewRoundResponse() {
    }

    public TwoNewRoundResponse(List<UserMatches> userMatches) {
        UserMatches = userMatches;
    }

    public List<UserMatches> UserMatches;

    public List<UserMatches> getUserMatches() {
        return UserMatches;
    }

    /**
     * Stores the caller's list reference directly, so later edits to that list appear here too.
     */
    public void setUserMatches(List<UserMatches> userMatches) {
        UserMatches = userMatches;
    }
}
