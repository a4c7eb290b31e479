/*
 * Carries an error report: the page where it happened, a message and a longer description,
 * optionally together with the token and user id held by UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class ExceptionRequest extends UserAuthendication {

    /**
     * Package-private fields; code in other packages uses the accessors below.
     */
    String ErrorPage;
    String ErrorMsg;
    String ErrorDescription;

    /**
     * Never calls the two-argument superclass constructor, so the token and user id are left to
     * the superclass's no-argument constructor; use the five-argument form when they are known.
     */
    public ExceptionRequest(String ErrorPage, String ErrorMsg , String ErrorDescription ) {

        this.ErrorPage = ErrorPage;
        this.ErrorMsg = ErrorMsg;
        this.ErrorDescription = ErrorDescription;

    }

    public ExceptionRequest(String AuthToken, int UserId,  String ErrorPage, String ErrorMsg , String ErrorDescription ) {
        super(AuthToken,UserId);
        this.ErrorPage = ErrorPage;
        this.ErrorMsg = ErrorMsg;
        this.ErrorDescription = ErrorDescription;

    }

    public String getErrorPage() {
        return ErrorPage;
    }

    public void setErrorPage(String ErrorPage) {
        this.ErrorPage = ErrorPage;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String ErrorDescription) {
        this.ErrorDescription = ErrorDescription;
    }


}
