/*
 * Submits answers for a round together with the round ids, a matched user id and a round type, all
 * as strings, plus the token and user id passed to UserAuthendication. The answers are the
 * submitAnswer package's Answers type, not the Answers class in this same package, so the two
 * cannot be swapped without changing the list's element type.
 */
package org.quanemex.app.model.request.aditional;

import java.util.List;

public class SubmitAnswerTwoNewRoundRequest extends UserAuthendication {

    /**
     * Unlike SubmitAnswerRequest, which keeps its round ids as ints, these ids are strings, so
     * numeric ids must be converted before they are set here.
     */
    public String AppRoundId;
    public String UserRoundId;
    public String MatchUserId;
    public String RoundType;
    List<org.quanemex.app.model.submitAnswer.Answers> Answers;

    public SubmitAnswerTwoNewRoundRequest() {
    }

    public SubmitAnswerTwoNewRoundRequest(String AuthenticationToken, int UserId, String appRoundId, String userRoundId, String matchUserId, String roundType, List<org.quanemex.app.model.submitAnswer.Answers> answers) {
        super(AuthenticationToken, UserId);
        AppRoundId = appRoundId;
        UserRoundId = userRoundId;
        MatchUserId = matchUserId;
        RoundType = roundType;
        Answers = answers;
    }

    public String getAppRoundId() {
        return AppRoundId;
    }

    public void setAppRoundId(String appRoundId) {
        AppRoundId = appRoundId;
    }

    public String getUserRoundId() {
        return UserRoundId;
    }

    public void setUserRoundId(String userRoundId) {
        UserRoundId = userRoundId;
    }

    public String getMatchUserId() {
        return MatchUserId;
    }

    public void setMatchUserId(String matchUserId) {
        MatchUserId = matchUserId;
    }

    public String getRoundType() {
        return RoundType;
    }

    public void setRoundType(String roundType) {
        RoundType = roundType;
    }

    public List<org.quanemex.app.model.submitAnswer.Answers> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<org.quanemex.app.model.submitAnswer.Answers> answers) {
        Answers = answers;
    }
}
