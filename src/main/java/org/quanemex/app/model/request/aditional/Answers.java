/*
 * Holds one answer as string ids for a question and its chosen answer, with an optional age
 * difference; every field is public and is also reached through getters and setters.
 */
package org.quanemex.app.model.request.aditional;

public class Answers {

    public String QuestionId;
    public String AnswerId;
    public String AgeDifference;

    public Answers(String questionId, String answerId, String ageDifference) {
        QuestionId = questionId;
        AnswerId = answerId;
        this.AgeDifference = ageDifference;
    }

    /**
     * Leaves AgeDifference null, so callers that need it must use the three-argument constructor
     * or setAgeDifference.
     */
    public Answers(String questionId, String answerId) {
        QuestionId = questionId;
        AnswerId = answerId;
    }

    public Answers() {
    }

    public String getAgeDifference() {
        return AgeDifference;
    }

    public void setAgeDifference(String ageDifference) {
        AgeDifference = ageDifference;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }

}
