/*
 * Base response type whose status, message, code, raw Data string, counters and flags are
 * inherited by the other response classes. Most fields are public and also reachable through plain
 * accessors. Only getResponseStatus changes the value it hands back.
 */
package org.quanemex.app.model.response;

import java.util.List;

public class CommonResponse {
    public String ResponseStatus;
    public String Message;
    public int StatusCode;
    public String Data;
    public int PlayersCount;
    /**
     * RegIds has package access, unlike most fields, so code in other packages reaches it only
     * through getRegIds and setRegIds.
     */
    List<String> RegIds;
    /**
     * IsDeleted and IsActivated are ints and read as 0 until set.
     */
    public int IsDeleted;
    public int IsActivated;

    public String getData(){
        return Data;
    }

    public void setData(String data){
        this.Data=data;
    }

    public int getPlayersCount() {
        return PlayersCount;
    }

    public void setPlayersCount(int playersCount) {
        PlayersCount = playersCount;
    }

    public List<String> getRegIds() {
        return RegIds;
    }

    public void setRegIds(List<String> regIds) {
        RegIds = regIds;
    }

    /**
     * Returns the stored status lower-cased, so "Success" comes back as "success" and callers can
     * compare against lower-case text. A null status is returned as null instead of throwing.
     */
    public String getResponseStatus() {
        if(ResponseStatus!=null)
            return ResponseStatus.toLowerCase();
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

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getIsActivated() {
        return IsActivated;
    }

    public void setIsActivated(int isActivated) {
        IsActivated = isActivated;
    }
}
