/*
 * A CommonResponse subtype that carries a list of AnswersList records in one public field, named
 * the same as its element class.
 */
package org.quanemex.app.model.response_extra;

import java.util.List;

import org.quanemex.app.model.response.CommonResponse;

public class GetMatchPrefResponse extends CommonResponse{
    public List<AnswersList> AnswersList;

    public GetMatchPrefResponse() {
    }

    /**
     * The fully qualified org.quanemex.app.model.response_extra.AnswersList names the same class
     * as the field's element type.
     */
    public GetMatchPrefResponse(List<org.quanemex.app.model.response_extra.AnswersList> answersList) {
        AnswersList = answersList;
    }

    public List<org.quanemex.app.model.response_extra.AnswersList> getAnswersList() {
        return AnswersList;
    }

    public void setAnswersList(List<org.quanemex.app.model.response_extra.AnswersList> answersList) {
        AnswersList = answersList;
    }
}
