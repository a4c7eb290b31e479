/*
 * Wraps one UserDetailRegistration, kept by reference, so changes to that object show through
 * getUser; it holds no token or user id.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.UserDetailRegistration;

public class RegistrationRequest {

    public UserDetailRegistration user;

    public RegistrationRequest() {
    }



    public RegistrationRequest(UserDetailRegistration user) {
        this.user = user;
    }

    public UserDetailRegistration getUser() {
        return user;
    }
    public void setUser(UserDetailRegistration user) {
        this.user = user;
    }

}
