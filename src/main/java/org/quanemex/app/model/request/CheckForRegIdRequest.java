/*
 * Bundles a friend id with a message's timestamp, description text and numeric content type, on
 * top of the token and user id passed to UserAuthendication. All six values come in through the
 * long constructor or one setter each.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class CheckForRegIdRequest extends UserAuthendication {

    public int FriendId;
    /**
     * Unlike FriendId these three fields have no access modifier, so outside this package they are
     * read and written only through the getters and setters.
     */
    String TimeStamp;
    String ContentDesc;
    int ContentType;

    public CheckForRegIdRequest(String AuthToken, int UserId, int FriendId,String TimeStamp , String ContentDesc , int ContentType) {
        super(AuthToken,UserId);
        this.FriendId = FriendId;
        this.TimeStamp = TimeStamp;
        this.ContentDesc = ContentDesc;
        this.ContentType = ContentType;
    }

    public CheckForRegIdRequest() {

    }

    public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int friendId) {
        FriendId = friendId;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getContentDesc() {
        return ContentDesc;
    }

    public void setContentDesc(String contentDesc) {
        ContentDesc = contentDesc;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }
}
