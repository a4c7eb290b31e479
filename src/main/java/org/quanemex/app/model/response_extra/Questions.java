/*
 * Describes one question as three Strings: an id, its name and its duration, each in a public
 * field that is also exposed by a getter and setter.
 */
package org.quanemex.app.model.response_extra;

public class Questions {
    public String Id;
    public String QuestionName;
    public String QuestionDuration;

    public Questions() {
    }

    public Questions(String id, String questionName, String questionDuration) {
        Id = id;
        QuestionName = questionName;
        QuestionDuration = questionDuration;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    /**
     * Returns the duration as stored text. Callers needing a number must parse it, and
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    public String getQuestionDuration() {
        return QuestionDuration;
    }

    public void setQuestionDuration(String questionDuration) {
        QuestionDuration = questionDuration;
    }
}
