package org.quanemex.app.model.requestForRound;

/**
 * One answer option of a question. The selection flag is client state only.
 */
public class OptionItem {

    public String Id;
    public String Value;
    public String QuestionId;
    boolean isSelected;

    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
