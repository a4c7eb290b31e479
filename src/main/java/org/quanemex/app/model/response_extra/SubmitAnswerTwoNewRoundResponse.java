/*
 * A CommonResponse subtype holding match details as six Strings plus one PlayerMatch object. The
 * six Strings are match type, answers count, match text, last online, round count and minimum
 * match percentage. The public fields are declared between their accessors, and every getter and
 * setter just reads or writes its field.
 */
package org.quanemex.app.model.response_extra;

import org.quanemex.app.model.response.CommonResponse;

public class SubmitAnswerTwoNewRoundResponse extends CommonResponse{
    public String MatchType;

    public SubmitAnswerTwoNewRoundResponse() {
    }

    /**
     * Assigns the six Strings in the order listed, then the PlayerMatch. Because those six share
     * one type, a swapped pair compiles and silently fills the wrong fields.
     */
    public SubmitAnswerTwoNewRoundResponse(String matchType, String answersCount, String matchText, String lastOnline, String roundCount, String minmatchPercentage, PlayerMatch playerMatch) {
        MatchType = matchType;
        AnswersCount = answersCount;
        MatchText = matchText;
        LastOnline = lastOnline;
        RoundCount = roundCount;
        MinmatchPercentage = minmatchPercentage;
        this.playerMatch = playerMatch;
    }

    /**
     * Counts and percentages here are text, so any numeric comparison needs parsing first. The
     * no-arg constructor leaves them null rather than any number.
     */
    public String AnswersCount;

    public String getMatchType() {
        return MatchType;
    }

    public void setMatchType(String matchType) {
        MatchType = matchType;
    }

    public String getAnswersCount() {
        return AnswersCount;
    }

    public void setAnswersCount(String answersCount) {
        AnswersCount = answersCount;
    }

    public String MatchText;

    public String getMatchText() {
        return MatchText;
    }

    public void setMatchText(String matchText) {
        MatchText = matchText;
    }

    public String LastOnline;

    public String getLastOnline() {
        return LastOnline;
    }

    public void setLastOnline(String lastOnline) {
        LastOnline = lastOnline;
    }

    public String RoundCount;
    public String MinmatchPercentage;

    public String getRoundCount() {
        return RoundCount;
    }

    public void setRoundCount(String roundCount) {
        RoundCount = roundCount;
    }

    public String getMinmatchPercentage() {
        return MinmatchPercentage;
    }

    public void setMinmatchPercentage(String minmatchPercentage) {
        MinmatchPercentage = minmatchPercentage;
    }

    /**
     * Holds a PlayerMatch object under a lower-case name, whereas FriendListResponse keeps a
     * String under PlayerMatch.
     */
    public PlayerMatch playerMatch;

    public PlayerMatch getPlayerMatch() {
        return playerMatch;
    }

    public void setPlayerMatch(PlayerMatch playerMatch) {
        this.playerMatch = playerMatch;
    }
}
