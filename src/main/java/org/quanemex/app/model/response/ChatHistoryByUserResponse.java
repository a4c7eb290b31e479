/*
 * Response payload that adds a list of UserInfoChatHistory entries to the shared CommonResponse
 * fields.
 */
package org.quanemex.app.model.response;

import java.util.List;

public class ChatHistoryByUserResponse extends CommonResponse {

    /**
     * This override and setMessage only read and assign the inherited Message field, so they
     * behave as CommonResponse does.
     */
    @Override
    public String getMessage() {
        return Message;
    }

    @Override
    public void setMessage(String message) {
        Message = message;
    }

    List<UserInfoChatHistory> UserList;

    public List<UserInfoChatHistory> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserInfoChatHistory> userList) {
        UserList = userList;
    }

}
