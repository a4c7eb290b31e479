package org.quanemex.app.model.request;

/**
 * Password reset body: the account's email only, no auth.
 */
public class ForgetPasswordRequest {

    public String EmailId;

    public void setEmailId(String EmailId) {
        this.EmailId = EmailId;
    }
}
