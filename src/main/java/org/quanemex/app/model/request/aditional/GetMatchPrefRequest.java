/*
 * Adds nothing to UserAuthendication beyond its own type; it only forwards the token and user id.
 */
package org.quanemex.app.model.request.aditional;

public class GetMatchPrefRequest extends UserAuthendication {

    public GetMatchPrefRequest() {
    }

    public GetMatchPrefRequest(String AuthenticationToken, int UserId ) {
        super(AuthenticationToken, UserId);

    }
}
