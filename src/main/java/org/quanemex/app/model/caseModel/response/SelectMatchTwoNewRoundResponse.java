/*
 * Holds the result of a match selection: a list of UserMatches entries and three counters kept as
 * strings, beside the fields inherited from CommonResponse. It is filled either by the
 * four-argument constructor or field by field through the setters, and the getters hand back the
 * stored values unchanged.
 */
package org.quanemex.app.model.caseModel.response;

import java.util.List;

import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.model.response_extra.UserMatches;

public class SelectMatchTwoNewRoundResponse extends CommonResponse {

    /**
     * The list reference is stored as given, so changes the caller makes to it after setting show
     * through the getter; a response built with the no-argument constructor returns null here.
     */
    public List<UserMatches> UserMatches;
    public String RoundCount;
    public String MinmatchPercentage;
    public String NoMatchCount;

    public SelectMatchTwoNewRoundResponse() {
    }

    public SelectMatchTwoNewRoundResponse(List<org.quanemex.app.model.response_extra.UserMatches> UserMatches, String RoundCount, String MinmatchPercentage, String NoMatchCount) {
        this.UserMatches = UserMatches;
        this.RoundCount = RoundCount;
        this.MinmatchPercentage = MinmatchPercentage;
        this.NoMatchCount = NoMatchCount;
    }

    public List<org.quanemex.app.model.response_extra.UserMatches> getUserMatches() {
        return UserMatches;
    }
    public void setUserMatches(List<org.quanemex.app.model.response_extra.UserMatches> UserMatches) {
        this.UserMatches = UserMatches;
    }
    public String getRoundCount() {
        return RoundCount;
    }
    public void setRoundCount(String RoundCount) {
        this.RoundCount = RoundCount;
    }
    public String getMinmatchPercentage() {
        return MinmatchPercentage;
    }
    public void setMinmatchPercentage(String MinmatchPercentage) {
        this.MinmatchPercentage = MinmatchPercentage;
    }
    public String getNoMatchCount() {
        return NoMatchCount;
    }
    public void setNoMatchCount(String NoMatchCount) {
        this.NoMatchCount = NoMatchCount;
    }
}
