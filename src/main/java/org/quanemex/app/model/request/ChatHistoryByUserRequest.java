/*
 * Adds no fields: it carries only the token and user id that its constructor hands to
 * UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class ChatHistoryByUserRequest extends UserAuthendication {



    public ChatHistoryByUserRequest() {
        super();
    }

    public ChatHistoryByUserRequest(String AuthToken, int UserId) {
        super(AuthToken,UserId);
    }



}
