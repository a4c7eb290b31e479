/*
 * A CommonResponse subtype that adds a list of PendingInviteDetail entries, two String match
 * values and two int counters. Every field is public and also has a getter and setter acting on
 * that same field, so direct access and accessors always agree.
 */
package org.quanemex.app.model.response_extra;

import java.util.List;

import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.response.CommonResponse;

public class FriendListResponse extends CommonResponse {
    public List<PendingInviteDetail> UserList;
    public String PlayerMatch;
    public String MatchText;
    /**
     * MatchType and AnswersCount are ints here, while SubmitAnswerTwoNewRoundResponse keeps fields
     * of the same names as Strings, so copying between the two needs a conversion.
     */
    public int MatchType;
    public int AnswersCount;

    /**
     * Leaves UserList, PlayerMatch and MatchText null and both ints at 0, so a count of 0 cannot
     * be told apart from one never set.
     */
    public FriendListResponse() {
    }

    public FriendListResponse(List<PendingInviteDetail> userList, String playerMatch, String matchText, int matchType, int answersCount) {
        UserList = userList;
        PlayerMatch = playerMatch;
        MatchText = matchText;
        MatchType = matchType;
        AnswersCount = answersCount;
    }

    public List<PendingInviteDetail> getUserList() {
        return UserList;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through here;
     * null is accepted.
     */
    public void setUserList(List<PendingInviteDetail> userList) {
        UserList = userList;
    }

    public String getPlayerMatch() {
        return PlayerMatch;
    }

    public void setPlayerMatch(String playerMatch) {
        PlayerMatch = playerMatch;
    }

    public String getMatchText() {
        return MatchText;
    }

    public void setMatchText(String matchText) {
        MatchText = matchText;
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
}
