/*
 * Holds one answer record as three String values: an option id, an age difference and a question
 * id. Each value sits in a public field that its getter and setter also read and write, so both
 * paths share the same state.
 */
package org.quanemex.app.model.response_extra;

public class AnswersList {
    public String OptionId;
    public String AgeDifference;
    public String QuestionId;

    public AnswersList() {
    }

    /**
     * Assigns the arguments in order. All three are Strings, so passing two of them in swapped
     * order still compiles and lands in the wrong fields.
     */
    public AnswersList(String optionId, String ageDifference, String questionId) {
        OptionId = optionId;
        AgeDifference = ageDifference;
        QuestionId = questionId;
    }

    public String getOptionId() {
        return OptionId;
    }

    public void setOptionId(String optionId) {
        OptionId = optionId;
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
}
