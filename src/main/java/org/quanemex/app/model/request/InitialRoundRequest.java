/*
 * Adds no fields: this request is only the token and user id passed on to UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class InitialRoundRequest extends UserAuthendication {

    public InitialRoundRequest(String authToken , int userId) {
        super(authToken , userId);

    }

    public InitialRoundRequest() {

    }

}
