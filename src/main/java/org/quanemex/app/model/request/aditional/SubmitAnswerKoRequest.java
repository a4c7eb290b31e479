/*
 * Sends a list of this package's Answers objects with the token and user id given to
 * UserAuthendication.
 */
package org.quanemex.app.model.request.aditional;

import java.util.List;

public class SubmitAnswerKoRequest extends UserAuthendication {

    public List<Answers> Answers;

    public SubmitAnswerKoRequest() {
    }

    /**
     * Sets only the list and leaves the token and user id to the superclass's no-argument
     * constructor.
     */
    public SubmitAnswerKoRequest(List<org.quanemex.app.model.request.aditional.Answers> answers) {
        Answers = answers;
    }

    public SubmitAnswerKoRequest(String AuthenticationToken, int UserId, List<Answers> answers) {
        super(AuthenticationToken, UserId);
        Answers = answers;
    }

    public List<Answers> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<Answers> answers) {
        Answers = answers;
    }
}
