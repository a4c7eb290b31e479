/*
 * Response payload for a round request that carries questions in two shapes: a QuestionsList
 * object, and separate QuestionItem and OptionItem lists. It also holds a Hasunansquestions int,
 * all on top of CommonResponse. All four fields are public with plain accessors, and the class
 * keeps no link between them.
 */
package org.quanemex.app.model.response;

import java.util.List;

import org.quanemex.app.model.requestForRound.OptionItem;
import org.quanemex.app.model.requestForRound.QuestionItem;
import org.quanemex.app.model.requestForRound.QuestionsList;

public class RequestForRoundResponse extends CommonResponse {
    public QuestionsList QuestionList;
    /**
     * Hasunansquestions is an int that reads 0 until set.
     */
    public int Hasunansquestions;
    public List<QuestionItem> Questions;
    public List<OptionItem> Options;

    public QuestionsList getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(QuestionsList questionList) {
        QuestionList = questionList;
    }

    public int getHasunansquestions() {
        return Hasunansquestions;
    }

    public void setHasunansquestions(int hasunansquestions) {
        Hasunansquestions = hasunansquestions;
    }

    public List<QuestionItem> getQuestions() {
        return Questions;
    }

    public void setQuestions(List<QuestionItem> questions) {
        Questions = questions;
    }

    public List<OptionItem> getOptions() {
        return Options;
    }

    public void setOptions(List<OptionItem> options) {
        Options = options;
    }
}
