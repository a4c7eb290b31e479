/*
 * Adds no fields: the request is just the token and user id passed on to UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class DeleteAccountRequest extends UserAuthendication {

    public DeleteAccountRequest(String authToken , int userId) {
        super(authToken , userId);

    }

    public DeleteAccountRequest() {

    }

}
