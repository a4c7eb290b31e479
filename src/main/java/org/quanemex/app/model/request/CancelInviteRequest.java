/*
 * Names, by FriendId, the friend whose invite is cancelled, with the caller's token and user id
 * held by UserAuthendication; the no-argument constructor leaves FriendId at 0.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class CancelInviteRequest extends UserAuthendication {

    public int FriendId;

    public CancelInviteRequest() {

    }

    public CancelInviteRequest(String authToken , int userId , int friendId) {
        super(authToken , userId);
        this.FriendId = friendId;

    }

    public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int friendId) {
        FriendId = friendId;
    }
}
