/*
 * Extends CommonResponse to bring back a round's content: two question lists, an option list, the
 * round id, a user round value and the start time. It declares no constructor, so every list
 * starts null and both ints start at 0 until setters or direct field writes fill them.
 */
package org.quanemex.app.model.requestForRound;

import java.util.List;

import org.quanemex.app.model.response.CommonResponse;

public class QuestionsList extends CommonResponse {

    public List<QuestionItem> Questions;
    public List<QuestionItem> Questions2;
    public List<OptionItem> Options;
    public int RoundId;
    /**
     * UserRound and RoundStartedTime are package-private, so outside this package they are reached
     * only through their getters and setters.
     */
    int UserRound;
    String RoundStartedTime;

    public List<QuestionItem> getQuestions2() {
        return Questions2;
    }

    public void setQuestions2(List<QuestionItem> questions2) {
        Questions2 = questions2;
    }

    public List<OptionItem> getOptions() {
        return Options;
    }

    public void setOptions(List<OptionItem> options) {
        Options = options;
    }

    public List<QuestionItem> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<QuestionItem> questions) {
        Questions = questions;
    }

    public int getRoundId() {
        return RoundId;
    }

    public void setRoundId(int roundId) {
        RoundId = roundId;
    }

    public int getUserRound() {
        return UserRound;
    }

    public void setUserRound(int userRound) {
        UserRound = userRound;
    }

    public String getRoundStartedTime() {
        return RoundStartedTime;
    }

    public void setRoundStartedTime(String roundStartedTime) {
        RoundStartedTime = roundStartedTime;
    }
}
