/*
 * Response payload that pairs a friend count and a RegId with the inherited CommonResponse fields.
 */
package org.quanemex.app.model.response;

public class DeleteFriendResponse extends CommonResponse {
    /**
     * FriendsCount is held as text, not as a number.
     */
    public String FriendsCount;
    public String RegId;

    public DeleteFriendResponse() {
    }

    /**
     * Sets only the two own fields; inherited status, message and code keep their defaults until
     * set.
     */
    public DeleteFriendResponse(String friendsCount, String regId) {
        FriendsCount = friendsCount;
        RegId = regId;
    }

    public String getFriendsCount() {
        return FriendsCount;
    }

    public void setFriendsCount(String friendsCount) {
        FriendsCount = friendsCount;
    }

    public String getRegId() {
        return RegId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }
}
