/*
 * Carries an image as an encoded string together with the id of the image it adds or replaces, on
 * top of the token and user id passed to UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class AddOrUpdateExtraImageRequest extends UserAuthendication {

    public String EncodedImage;
    public String ImageId;

    public AddOrUpdateExtraImageRequest() {
    }

    /**
     * Token and user id go to the superclass first, as Java requires, before the image fields are
     * set.
     */
    public AddOrUpdateExtraImageRequest(String AuthToken , int UserId,String EncodedImage , String ImageId) {
        super(AuthToken , UserId);
        this.EncodedImage = EncodedImage;
        this.ImageId = ImageId;
    }

    public String getEncodedImage() {
        return EncodedImage;
    }

    public void setEncodedImage(String encodedImage) {
        EncodedImage = encodedImage;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }
}
