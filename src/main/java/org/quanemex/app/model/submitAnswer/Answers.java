/*
 * Holds one question id and the id of the answer chosen for it, as public fields with plain
 * getters and setters.
 */
package org.quanemex.app.model.submitAnswer;

public class Answers {

	public String QuestionId;
	public String AnswerId;
	
	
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
