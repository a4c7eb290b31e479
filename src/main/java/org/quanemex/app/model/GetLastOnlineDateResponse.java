/*
 * Holds a reply with a status string, a message, a numeric status code, a LastOnline string, a
 * Data string and an int IsActivated. It does not extend CommonResponse, so these status fields
 * are declared here rather than inherited.
 */
package org.quanemex.app.model;

public class GetLastOnlineDateResponse {

    public String ResponseStatus;
    public String Message;
    public int StatusCode;
    public String LastOnline;
    public String Data;
    public int IsActivated;

    /**
     * Every field starts as null or 0 until it is set through a setter or by direct field access.
     */
    public GetLastOnlineDateResponse() {

    }

    /**
     * Arguments are assigned in field order: status, message, code, last online, data, activation.
     */
    public GetLastOnlineDateResponse(String mResponseStatus, String mMessage, int mStatusCode, String mLastOnline, String mData, int mIsActivated) {

        ResponseStatus = mResponseStatus;
        Message = mMessage;
        StatusCode = mStatusCode;
        LastOnline = mLastOnline;
        Data = mData;
        IsActivated = mIsActivated;

    }

    public String getResponseStatus() {
        return ResponseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        ResponseStatus = responseStatus;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getLastOnline() {
        return LastOnline;
    }

    public void setLastOnline(String lastOnline) {
        LastOnline = lastOnline;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    /**
     * IsActivated is an int here, while UserMatches keeps the field of that name as a String.
     */
    public int getIsActivated() {
        return IsActivated;
    }

    public void setIsActivated(int isActivated) {
        IsActivated = isActivated;
    }
}
