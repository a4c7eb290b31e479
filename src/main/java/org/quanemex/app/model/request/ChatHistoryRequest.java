/*
 * Asks for chat history with one friend: FriendId names the other party, while the token and user
 * id go to UserAuthendication; FriendId stays 0 under the no-argument constructor.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class ChatHistoryRequest extends UserAuthendication {

    public int FriendId;

    public ChatHistoryRequest(String AuthToken , int UserId, int FriendId) {
        super(AuthToken,UserId);
        this.FriendId = FriendId;
    }

    public ChatHistoryRequest() {
    }

    public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int friendId) {
        FriendId = friendId;
    }

}
