/*
 * Carries a cover image string with the token and user id given to UserAuthendication; the one
 * constructor needs all three, and the public field can also be reassigned directly.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class UploadCoverImageRequest extends UserAuthendication {

public String CoverImg;

    public UploadCoverImageRequest(String AuthenticationToken, int UserId, String coverImg) {
        super(AuthenticationToken, UserId);
        CoverImg = coverImg;
    }



    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }
}
