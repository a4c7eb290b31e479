/*
 * Holds one user entry as twelve String fields for profile, message and chat data and seven int
 * fields for ids, counters and status values. Each field is public and has a getter and setter
 * over the same field. These perform no checks, so nulls and any int value pass through unchanged.
 */
package org.quanemex.app.model.response_extra;

public class UserList {
    public String UserName;
    public String EmailId;
    public String DateOfBirth;
    public String City;
    public String Country;
    public String Gender;
    public String ProfImgpath;
    public String ProfImg;
    /**
     * Id, UserId and FriendUserId are three separate int fields. Nothing here relates them, so
     * callers must pick the one they mean.
     */
    public int Id;
    public int UserId;
    public String Message;
    public String RegId;
    public String MatchText;
    public String ChatList;
    /**
     * NewMessageCount, LoggedStatus and InviteType start at 0 under the no-arg constructor, which
     * cannot be told apart from a real 0.
     */
    public int NewMessageCount;
    public int LoggedStatus;
    public int InviteType;
    public int FriendUserId;

    /**
     * Leaves every String null and every int 0. Values are then filled through setters or direct
     * field assignment.
     */
    public UserList() {
    }

    /**
     * Parameters are grouped by type, all twelve Strings first and then all seven ints, so their
     * order differs from the field declaration order. For example, message comes ninth here though
     * Message is declared after the ints. A swap within either same-typed group compiles without
     * warning.
     */
    public UserList(String userName, String emailId, String dateOfBirth, String city, String country, String gender,
                    String profImgpath, String profImg, String message, String regId, String matchText, String chatList,
                    int id, int userId, int newMessageCount, int loggedStatus, int inviteType, int friendUserId, int isDeleted) {
        UserName = userName;
        EmailId = emailId;
        DateOfBirth = dateOfBirth;
        City = city;
        Country = country;
        Gender = gender;
        ProfImgpath = profImgpath;
        ProfImg = profImg;
        Message = message;
        RegId = regId;
        MatchText = matchText;
        ChatList = chatList;
        Id = id;
        UserId = userId;
        NewMessageCount = newMessageCount;
        LoggedStatus = loggedStatus;
        InviteType = inviteType;
        FriendUserId = friendUserId;
        // Assigning IsDeleted here works even though its declaration appears further down the
        // class. In Java, a field's position does not limit its use inside constructors.
        IsDeleted = isDeleted;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getProfImgpath() {
        return ProfImgpath;
    }

    public void setProfImgpath(String profImgpath) {
        ProfImgpath = profImgpath;
    }

    public String getProfImg() {
        return ProfImg;
    }

    public void setProfImg(String profImg) {
        ProfImg = profImg;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRegId() {
        return RegId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }

    public String getMatchText() {
        return MatchText;
    }

    public void setMatchText(String matchText) {
        MatchText = matchText;
    }

    public String getChatList() {
        return ChatList;
    }

    public void setChatList(String chatList) {
        ChatList = chatList;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getNewMessageCount() {
        return NewMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        NewMessageCount = newMessageCount;
    }

    /**
     * LoggedStatus is an int here but a String in UserMatches, so moving a value between the two
     * classes needs a conversion.
     */
    public int getLoggedStatus() {
        return LoggedStatus;
    }

    public void setLoggedStatus(int loggedStatus) {
        LoggedStatus = loggedStatus;
    }

    public int getInviteType() {
        return InviteType;
    }

    public void setInviteType(int inviteType) {
        InviteType = inviteType;
    }

    public int getFriendUserId() {
        return FriendUserId;
    }

    public void setFriendUserId(int friendUserId) {
        FriendUserId = friendUserId;
    }

    /**
     * IsDeleted is an int here and a String in UserMatches. Code copying one into the other must
     * convert, for example with Integer.parseInt, which throws on null or non-numeric text.
     */
    public int IsDeleted;

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
