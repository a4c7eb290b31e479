/*
 * Carries ten values about a player match: the matched user, match type, answer and round counts,
 * two percentages, a same-question count, match text, a last-online time and a reject message.
 * These sit on top of whatever CommonResponse defines. The full constructor fills all ten fields
 * in one call. The empty constructor plus the setters lets a caller build the object field by
 * field instead. Constant.MatchedObject holds one such instance as shared static state.
 */
package org.quanemex.app.model.submitAnswer;

import org.quanemex.app.model.MatchUser;
import org.quanemex.app.model.response.CommonResponse;

public class SubmitAnsResponse extends CommonResponse {

	/**
	 * These fields have package access, so code outside this package reaches them only through the
	 * public accessors below.
	 */
	MatchUser PlayerMatch;
	int MatchType;
	int AnswersCount;
	String MatchText;
	long LastOnline;
	int RoundCount;
	int MinmatchPercentage;
	int Percent;
	int SameQuestionCount;
	String RejectMessage;
	
	/**
	 * Assigns each argument to the field of the same position in order. The last parameter has the
	 * same name as its field, so this. is needed to reach the field rather than the parameter.
	 */
	public SubmitAnsResponse(MatchUser playerMatch, int matchType,
			int answersCount, String matchText, long lastOnline,
			int roundCount, int minmatchPercentage, int percent,
			int sameQuestionCount,String RejectMessage) {
		super();
		PlayerMatch = playerMatch;
		MatchType = matchType;
		AnswersCount = answersCount;
		MatchText = matchText;
		LastOnline = lastOnline;
		RoundCount = roundCount;
		MinmatchPercentage = minmatchPercentage;
		Percent = percent;
		SameQuestionCount = sameQuestionCount;
		this.RejectMessage=RejectMessage;
	}
	
	


	public String getRejectMessage() {
		return RejectMessage;
	}




	public void setRejectMessage(String rejectMessage) {
		RejectMessage = rejectMessage;
	}




	/**
	 * Leaves every int and LastOnline at 0 and every reference null until the setters run.
	 */
	public SubmitAnsResponse() {
		
	}




	public MatchUser getPlayerMatch() {
		return PlayerMatch;
	}
	public void setPlayerMatch(MatchUser playerMatch) {
		PlayerMatch = playerMatch;
	}
	public int getMatchType() {
		return MatchType;
	}
	public void setMatchType(int matchType) {
		MatchType = matchType;
	}
	public int getAnswersCount() {
		return AnswersCount;
	}
	public void setAnswersCount(int answersCount) {
		AnswersCount = answersCount;
	}
	public String getMatchText() {
		return MatchText;
	}
	public void setMatchText(String matchText) {
		MatchText = matchText;
	}
	public long getLastOnline() {
		return LastOnline;
	}
	public void setLastOnline(long lastOnline) {
		LastOnline = lastOnline;
	}
	public int getRoundCount() {
		return RoundCount;
	}
	public void setRoundCount(int roundCount) {
		RoundCount = roundCount;
	}
	public int getMinmatchPercentage() {
		return MinmatchPercentage;
	}
	public void setMinmatchPercentage(int minmatchPercentage) {
		MinmatchPercentage = minmatchPercentage;
	}
	public int getPercent() {
		return Percent;
	}
	public void setPercent(int percent) {
		Percent = percent;
	}
	public int getSameQuestionCount() {
		return SameQuestionCount;
	}
	public void setSameQuestionCount(int sameQuestionCount) {
		SameQuestionCount = sameQuestionCount;
	}
	
}
