/*
 * Adds no fields: a friends-list request is just the token and user id handed to
 * UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class FriendsListRequest extends UserAuthendication {

    public FriendsListRequest(String authToken , int userId ) {
        super(authToken , userId);

    }

    public FriendsListRequest() {

    }

}
