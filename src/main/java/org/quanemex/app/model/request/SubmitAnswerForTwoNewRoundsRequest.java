/*
 * Carries a user's answers for a round: the app round id, the user round id, the round type, the
 * id of the matched user and a list of Answers, on top of the token and user id passed to
 * UserAuthendication. Every field comes in through the seven-argument constructor or its own
 * setter, and the getters return what was stored.
 */
package org.quanemex.app.model.request;

import java.util.List;

import org.quanemex.app.model.request.aditional.UserAuthendication;
import org.quanemex.app.model.submitAnswer.Answers;

public class SubmitAnswerForTwoNewRoundsRequest extends UserAuthendication {

    int AppRoundId;
    int UserRoundId;
    int RoundType;
    int MatchUserId;
    /**
     * The list is stored and returned by reference, so a caller that changes it after setting
     * changes the request too; it is null under the no-argument constructor.
     */
    List<Answers> Answers;

    public SubmitAnswerForTwoNewRoundsRequest() {

    }

    public SubmitAnswerForTwoNewRoundsRequest(String authToken , int userId , int AppRoundId , int UserRoundId , int RoundType , int MatchUserId , List<org.quanemex.app.model.submitAnswer.Answers> Answers) {
        super(authToken , userId);
        this.AppRoundId = AppRoundId;
        this.UserRoundId = UserRoundId;
        this.RoundType = RoundType;
        this.MatchUserId = MatchUserId;
        this.Answers = Answers;
    }

    public int getAppRoundId() {
        return AppRoundId;
    }

    public void setAppRoundId(int appRoundId) {
        AppRoundId = appRoundId;
    }

    public int getUserRoundId() {
        return UserRoundId;
    }

    public void setUserRoundId(int userRoundId) {
        UserRoundId = userRoundId;
    }

    public int getRoundType() {
        return RoundType;
    }

    public void setRoundType(int roundType) {
        RoundType = roundType;
    }

    public int getMatchUserId() {
        return MatchUserId;
    }

    public void setMatchUserId(int matchUserId) {
        MatchUserId = matchUserId;
    }

    public List<org.quanemex.app.model.submitAnswer.Answers> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<org.quanemex.app.model.submitAnswer.Answers> answers) {
        Answers = answers;
    }
}
