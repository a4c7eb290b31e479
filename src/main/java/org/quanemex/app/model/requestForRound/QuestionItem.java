/*
 * Describes one question by string id, text and duration, with its answer options held in an
 * ArrayList of OptionItem; values are filled through setters or the public fields.
 */
package org.quanemex.app.model.requestForRound;

import java.util.ArrayList;

public class QuestionItem {

    public String Id;
    public String QuestionName;
    public String QuestionDuration;

    /**
     * Package-private and null until setAnsList is called, unlike the public fields above.
     */
    ArrayList<OptionItem> ansList;

    public ArrayList<OptionItem> getAnsList() {
        return ansList;
    }

    public void setAnsList(ArrayList<OptionItem> ansList) {
        this.ansList = ansList;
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

    public String getQuestionDuration() {
        return QuestionDuration;
    }

    public void setQuestionDuration(String questionDuration) {
        QuestionDuration = questionDuration;
    }
}
