/*
 * Plain data holder for one chat message, with a getter and setter for each of its eight fields
 * and no logic of its own. Every setter just stores its argument, so nothing here checks that
 * ContentType is a known ChatContent code or that TimeStamp holds digits.
 */
package org.quanemex.app.model;

/**
 * One chat message: sender UserId, recipient FriendId, ContentType (IConstant.ChatContent),
 * ContentDesc (text or picture) and TimeStamp (epoch milliseconds as text). ChatId, ChatView and
 * ChatAlign are local state of the stored row.
 */
public class ChatDetail {

    public String ChatId;
    public int UserId;
    public int FriendId;
    public int ContentType;
    public String ContentDesc;
    /**
     * TimeStamp is kept as text, so comparing two of them as strings orders them correctly only
     * when both have the same number of digits.
     */
    public String TimeStamp;
    /**
     * ChatView and ChatAlign are package-private, unlike the public fields above, so code outside
     * this package reaches them only through their accessors.
     */
    int ChatView;
    int ChatAlign;

    public String getChatId() {
        return ChatId;
    }

    public void setChatId(String ChatId) {
        this.ChatId = ChatId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public int getFriendId() {
        return FriendId;
    }

    public void setFriendId(int FriendId) {
        this.FriendId = FriendId;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int ContentType) {
        this.ContentType = ContentType;
    }

    public String getContentDesc() {
        return ContentDesc;
    }

    public void setContentDesc(String ContentDesc) {
        this.ContentDesc = ContentDesc;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getChatView() {
        return ChatView;
    }

    public void setChatView(int ChatView) {
        this.ChatView = ChatView;
    }

    public int getChatAlign() {
        return ChatAlign;
    }

    public void setChatAlign(int ChatAlign) {
        this.ChatAlign = ChatAlign;
    }
}
