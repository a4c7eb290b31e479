/*
 * Adds no fields of its own; it only forwards the token and user id to UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class UserInfoRequest extends UserAuthendication {

    public UserInfoRequest() {
    }

    public UserInfoRequest(String AuthenticationToken, int UserId
    ) {
        super(AuthenticationToken, UserId);

    }
}
