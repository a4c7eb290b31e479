package org.quanemex.app.model;

import org.quanemex.app.model.response.CommonResponse;

/**
 * One extra picture: its id and its file name under /Content/Medias/. As a reply it also carries
 * the common status fields.
 */
public class ImageDetail extends CommonResponse {

    public String ImageId;
    public String ImageUrl;

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String ImageId) {
        this.ImageId = ImageId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }
}
