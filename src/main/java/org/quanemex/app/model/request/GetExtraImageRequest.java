/*
 * Asks for the extra images of the user named by FriendId, with the token and user id passed to
 * UserAuthendication; FriendId stays 0 under the no-argument constructor.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class GetExtraImageRequest extends UserAuthendication {

    public int FriendId;

    public GetExtraImageRequest(String AuthToken , int UserId, int FriendId) {
        super(AuthToken , UserId);
        this.FriendId = FriendId;
    }

    public GetExtraImageRequest() {
    }

    public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int friendId) {
        FriendId = friendId;
    }
}
