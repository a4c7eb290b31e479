/*
 * Carries an int logged status, unlike the String one in UpdateLoggedStatusRequest, alongside the
 * token and user id kept by UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class UserLogoutRequest extends UserAuthendication  {

int LoggedStatus;

    /**
     * Sets only the status; the token and user id come from the superclass's no-argument
     * constructor.
     */
    public UserLogoutRequest(int loggedStatus) {
        LoggedStatus = loggedStatus;
    }

    public UserLogoutRequest(String AuthenticationToken, int UserId, int loggedStatus) {
        super(AuthenticationToken, UserId);
        LoggedStatus = loggedStatus;
    }

    public UserLogoutRequest() {
    }

    public int getLoggedStatus() {
        return LoggedStatus;
    }

    public void setLoggedStatus(int loggedStatus) {
        LoggedStatus = loggedStatus;
    }
}
