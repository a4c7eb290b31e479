/*
 * Asks for user images tied to one round, named by the int AppRoundId, with the token and user id
 * passed to UserAuthendication; the no-argument constructor leaves AppRoundId at 0.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class GetRandomUserImagesRequest extends UserAuthendication {

    public int AppRoundId;

    public GetRandomUserImagesRequest(String AuthToken , int UserId, int AppRoundId) {
        super(AuthToken , UserId);
        this.AppRoundId = AppRoundId;
    }

    public GetRandomUserImagesRequest() {

    }

    public int getAppRoundId() {
        return AppRoundId;
    }

    public void setAppRoundId(int AppRoundId) {
        this.AppRoundId = AppRoundId;
    }
}
