/*
 * Carries the result of a reg-id check. Its status fields come from CommonResponse, and this
 * subclass adds four string fields with plain getters and setters.
 */
package org.quanemex.app.model;

import org.quanemex.app.model.response.CommonResponse;

public class CheckRegIdDetail extends CommonResponse {

    /**
     * These fields are package-private, so classes in this package may set them directly. All four
     * stay null until set.
     */
    String RegId;
    String ContentType;
    String ContentDesc;
    String TimeStamp;

    public String getRegId() {
        return RegId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }

    public String getContentType() {
        return ContentType;
    }

    public void setContentType(String contentType) {
        ContentType = contentType;
    }

    public String getContentDesc() {
        return ContentDesc;
    }

    public void setContentDesc(String contentDesc) {
        ContentDesc = contentDesc;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }
}
