package org.quanemex.app.model.response;

import org.quanemex.app.model.UserDetail;

/**
 * Element type of the UserList in ChatHistoryByUserResponse.
 */
public class UserInfoChatHistory extends UserDetail {


    /*
    * Extends UserDetail without adding anything of its own.
    *
    * */
}
