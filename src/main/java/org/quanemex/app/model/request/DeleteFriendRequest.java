/*
 * Names, by FriendId, the friend to remove, with the token and user id passed to
 * UserAuthendication; the no-argument constructor leaves FriendId at 0 for a later setter call.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class DeleteFriendRequest extends UserAuthendication {

    public int FriendId;

    public DeleteFriendRequest() {

    }

    public DeleteFriendRequest(String authToken , int userId , int friendId) {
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
