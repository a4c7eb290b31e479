/*
 * Names, by its string ImageId, the extra image to remove, with the caller's token and user id
 * held by UserAuthendication; the id is a string here, while friend ids elsewhere are ints.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class DeleteExtraImageRequest extends UserAuthendication {

    public String ImageId;

    public DeleteExtraImageRequest(String AuthToken , int UserId, String ImageId) {
        super(AuthToken , UserId);
        this.ImageId = ImageId;
    }

    public DeleteExtraImageRequest() {

    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }
}
