/*
 * Carries one batch of answers for a round, along with the authentication token and user id passed
 * up to UserAuthendication, the app and user round ids and the round's start time. Values go in
 * through the full constructor or the setters and come back through the getters.
 */
package org.quanemex.app.model.request;

import java.util.List;

import org.quanemex.app.model.request.aditional.UserAuthendication;
import org.quanemex.app.model.submitAnswer.Answers;

public class SubmitAnswerRequest extends UserAuthendication {

/**
 * The round ids and the start time are package-private and hold 0 or null until the full
 * constructor or a setter assigns them.
 */
int AppRoundId;
int UserRoundId;
String RoundStartedTime;
List<Answers> Answers;


    public SubmitAnswerRequest() {
    }

    public SubmitAnswerRequest(String AuthenticationToken, int UserId, int appRoundId, int userRoundId, String roundStartedTime, List<org.quanemex.app.model.submitAnswer.Answers> answers) {
        super(AuthenticationToken, UserId);
        AppRoundId = appRoundId;
        UserRoundId = userRoundId;
        RoundStartedTime = roundStartedTime;
        Answers = answers;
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

    public String getRoundStartedTime() {
        return RoundStartedTime;
    }

    public void setRoundStartedTime(String roundStartedTime) {
        RoundStartedTime = roundStartedTime;
    }

    public List<org.quanemex.app.model.submitAnswer.Answers> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<org.quanemex.app.model.submitAnswer.Answers> answers) {
        Answers = answers;
    }
}
