/*
 * Groups a list of Answers with two round ids, each exposed both as a public field and through
 * getters and setters. It extends CommonResponse, so it also carries any fields that class
 * defines.
 */
package org.quanemex.app.model.submitAnswer;

import java.util.List;

import org.quanemex.app.model.response.CommonResponse;

public class SubmitAnswerRoot extends CommonResponse{

	public List<Answers> Answers;
	public String AppRoundId;
	public String UserRoundId;
	
	
	public List<Answers> getAnswers() {
		return Answers;
	}
	public void setAnswers(List<Answers> answers) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show through
		// here.
		Answers = answers;
	}
	public String getAppRoundId() {
		return AppRoundId;
	}
	public void setAppRoundId(String appRoundId) {
		AppRoundId = appRoundId;
	}
	public String getUserRoundId() {
		return UserRoundId;
	}
	public void setUserRoundId(String userRoundId) {
		UserRoundId = userRoundId;
	}
	
	
}
