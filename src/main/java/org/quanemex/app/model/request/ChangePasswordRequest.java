/*
 * Request body for a password change: the inherited auth pair plus the current Password and the
 * NewPassword, all set once by the constructor.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class ChangePasswordRequest extends UserAuthendication {

    public String Password;
    public String NewPassword;

    public ChangePasswordRequest(String AuthToken, int UserId, String Password, String NewPassword) {
        super(AuthToken, UserId);
        this.Password = Password;
        this.NewPassword = NewPassword;
    }
}
