/*
 * Response payload that adds a package-access list of ImageDetail entries, called ProfileImages,
 * to the CommonResponse fields.
 */
package org.quanemex.app.model.response;

import java.util.List;

import org.quanemex.app.model.ImageDetail;

public class ExtraImageDetailResponse extends CommonResponse {
    List<ImageDetail> ProfileImages;

    public List<ImageDetail> getProfileImages() {
        return ProfileImages;
    }

    public void setProfileImages(List<ImageDetail> profileImages) {
        ProfileImages = profileImages;
    }
}
