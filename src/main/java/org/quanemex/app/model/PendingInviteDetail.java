/*
 * Holds one user's details: profile data, a match percentage and match text, message counts,
 * invite and deletion values, and a list of ChatDetail entries. FriendDetail inherits every field
 * and accessor unchanged, so code written against this type accepts both. Each field is plain
 * storage with a getter and a setter and no checks.
 */
package org.quanemex.app.model;

import java.util.List;

public class PendingInviteDetail {
    /**
     * Every field except ChatList is package-private, so other packages go through the accessors.
     * Int fields read 0 and strings read null until set.
     */
    int Id;
    int UserId;
    String UserName;
    String EmailId;
    String DateOfBirth;
    String City;
    String Country;
    String Gender;
    String ProfImgpath;
    String ProfImg;
    String RegId;
    int LoggedStatus;
    String MatchText;
    /**
     * Percent and SameQuestionCount are separate ints. Nothing here derives one from the other or
     * keeps Percent within a range.
     */
    int Percent;
    int SameQuestionCount;
    String CountryCode;
    int Age;
    String Message;
    int NewMessageCount;

    /**
     * IsDeleted, FriendUserId and InviteType are ints, and no set of allowed values is enforced
     * here.
     */
    int IsDeleted;
    int FriendUserId;
    int InviteType;
    /**
     * ChatList is public and null until set, so readers must check it for null before iterating.
     */
    public List<ChatDetail> ChatList;


    /**
     * Age is stored on its own and is not computed from DateOfBirth.
     */
    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public int getPercent() {
        return Percent;
    }

    public void setPercent(int percent) {
        Percent = percent;
    }

    public int getSameQuestionCount() {
        return SameQuestionCount;
    }

    public void setSameQuestionCount(int sameQuestionCount) {
        SameQuestionCount = sameQuestionCount;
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

    public int getNewMessageCount() {
        return NewMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        NewMessageCount = newMessageCount;
    }

    public int getLoggedStatus() {
        return LoggedStatus;
    }

    public void setLoggedStatus(int loggedStatus) {
        LoggedStatus = loggedStatus;
    }

    public String getMatchText() {
        return MatchText;
    }

    public void setMatchText(String matchText) {
        MatchText = matchText;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this object.
     */
    public List<ChatDetail> getChatList() {
        return ChatList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller are
     * visible here.
     */
    public void setChatList(List<ChatDetail> chatList) {
        ChatList = chatList;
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

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }
}
