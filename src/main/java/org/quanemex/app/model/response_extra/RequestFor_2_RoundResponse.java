/*
 * A CommonResponse subtype that wraps a single QuestionList in its public questionList field.
 */
package org.quanemex.app.model.response_extra;

import org.quanemex.app.model.response.CommonResponse;

public class RequestFor_2_RoundResponse extends CommonResponse {



    /**
     * Leaves questionList null until it is set, so readers must check it before reaching into it.
     */
    public RequestFor_2_RoundResponse() {
    }

    public RequestFor_2_RoundResponse(QuestionList questionList) {
        this.questionList = questionList;
    }

    public QuestionList questionList;

    public QuestionList getQuestionList() {
        return questionList;
    }

    public void setQuestionList(QuestionList questionList) {
        this.questionList = questionList;
    }
}
