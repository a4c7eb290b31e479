/*
 * Response payload that adds a public list of ChatDetail entries, also reachable through its
 * accessors, to the CommonResponse fields.
 */
package org.quanemex.app.model.response;

import java.util.List;

import org.quanemex.app.model.ChatDetail;

public class ChatHistoryResponse extends CommonResponse {
    public List<ChatDetail> ChatList;

    public List<ChatDetail> getChatList() {
        return ChatList;
    }

    public void setChatList(List<ChatDetail> chatList) {
        ChatList = chatList;
    }
}
