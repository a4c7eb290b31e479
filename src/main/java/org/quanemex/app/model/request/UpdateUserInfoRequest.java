/*
 * Wraps a UserDetailRegistration with the token and user id passed to UserAuthendication, set
 * either at construction or, after the no-argument constructor, through setUser.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.UserDetailRegistration;
import org.quanemex.app.model.request.aditional.UserAuthendication;

public class UpdateUserInfoRequest extends UserAuthendication {

    /**
     * Null until a constructor or setUser supplies it; the reference is stored as given.
     */
    public UserDetailRegistration user;

    public UpdateUserInfoRequest() {
    }

    public UpdateUserInfoRequest(String AuthenticationToken, int UserId, UserDetailRegistration user) {
        super(AuthenticationToken, UserId);
        this.user = user;
    }



    public UserDetailRegistration getUser() {
        return user;
    }

    public void setUser(UserDetailRegistration user) {
        this.user = user;
    }
}
