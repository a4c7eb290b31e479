/*
 * Plain holder of four string values: RegId, ContentType, ContentDesc and TimeStamp. Each can be
 * read directly as a public field or through its getter and setter.
 */
package org.quanemex.app.model.response;

/**
 * Unlike the sibling response classes, it does not extend CommonResponse, so it has no status,
 * message or code fields.
 */
public class CheckForRegIdResponse{
    public String RegId;
    public String ContentType;
    public String ContentDesc;
    /**
     * TimeStamp is kept as a String, with no parsing or format check here.
     */
    public String TimeStamp;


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
