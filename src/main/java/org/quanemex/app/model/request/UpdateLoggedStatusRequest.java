/*
 * Pairs a logged status string with the token and user id handed to UserAuthendication; the only
 * constructor takes all three, so there is no empty instance to fill later through setters.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class UpdateLoggedStatusRequest extends UserAuthendication{

    public String LoggedStatus;

    public UpdateLoggedStatusRequest(String AuthenticationToken, int UserId, String loggedStatus) {
        super(AuthenticationToken, UserId);
        this.LoggedStatus = loggedStatus;
    }

    public String getLoggedStatus() {
        return LoggedStatus;
    }

    public void setLoggedStatus(String loggedStatus) {
        LoggedStatus = loggedStatus;
    }
}
