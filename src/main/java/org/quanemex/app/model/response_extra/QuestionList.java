/*
 * Groups one round's data: a list of Questions, a list of Options and four Strings for round id,
 * user round, a second questions value and round start time. Questions and Options have package
 * access, while the other four are public. Outside this package the two lists are reached only
 * through their getters and setters.
 */
package org.quanemex.app.model.response_extra;

import java.util.List;

public class QuestionList {

    public QuestionList() {
    }

    /**
     * The four trailing Strings are taken in the order roundId, userRound, questions2,
     * roundStartedTime. Swapping two of them still compiles.
     */
    public QuestionList(List<Questions> questions, List<Options> options, String roundId, String userRound, String questions2, String roundStartedTime) {
        Questions = questions;
        Options = options;
        RoundId = roundId;
        UserRound = userRound;
        Questions2 = questions2;
        RoundStartedTime = roundStartedTime;
    }

    List<Questions> Questions;

    public List<Questions> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<Questions> questions) {
        Questions = questions;
    }

    public List<Options> getOptions() {
        return Options;
    }

    public void setOptions(List<Options> options) {
        Options = options;
    }

    List<Options> Options;
    public String RoundId;
    public String UserRound;
    public String Questions2;
    /**
     * RoundStartedTime stays as text; nothing here parses or checks its format, so that falls to
     * whoever reads it.
     */
    public String RoundStartedTime;

    public String getRoundId() {
        return RoundId;
    }

    public void setRoundId(String roundId) {
        RoundId = roundId;
    }

    public String getUserRound() {
        return UserRound;
    }

    public void setUserRound(String userRound) {
        UserRound = userRound;
    }

    public String getQuestions2() {
        return Questions2;
    }

    public void setQuestions2(String questions2) {
        Questions2 = questions2;
    }

    public String getRoundStartedTime() {
        return RoundStartedTime;
    }

    public void setRoundStartedTime(String roundStartedTime) {
        RoundStartedTime = roundStartedTime;
    }
}
