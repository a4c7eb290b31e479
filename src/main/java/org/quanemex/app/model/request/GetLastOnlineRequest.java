/*
 * Asks for the last-online information of the user named by FriendId; the token and user id go to
 * UserAuthendication, and FriendId stays 0 without the three-argument constructor.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class GetLastOnlineRequest extends UserAuthendication {

    public int FriendId;

    public GetLastOnlineRequest() {
    }

    public GetLastOnlineRequest(String AuthToken, int UserId, int FriendId) {
        super(AuthToken,UserId);
        this.FriendId = FriendId;
    }

    public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int friendId) {
        FriendId = friendId;
    }
}
