/*
 * Holds one matched user's profile: thirty-five String fields, including flags and counts stored
 * as text, and two int fields, Id and Age. The String fields are public, while Id and Age have
 * package access. Outside this package, those two are read and written only through getId, setId,
 * getAge and setAge. Every getter returns its field and every setter overwrites it with no checks,
 * so nulls pass straight through.
 */
package org.quanemex.app.model.response_extra;

public class UserMatches {
    /**
     * FacebookId is declared apart from the other Strings, ahead of the constructors, but it is
     * handled the same way: public, set by the full constructor and exposed by its own getter and
     * setter.
     */
    public String FacebookId;

    /**
     * Takes all thirty-seven values in order: the thirty-five Strings in field declaration order
     * starting with facebookId, then id and age as the last two. Many neighbouring parameters
     * share the String type, so a swapped pair such as city and state compiles and silently fills
     * the wrong fields. The two trailing ints can be swapped with each other just as quietly.
     */
    public UserMatches(String facebookId, String userName, String password, String firstName, String lastName, String fullName, String authToken, String dateOfBirth, String doBstring, String city, String state, String zip, String country, String emailId, String gender, String profImgpath, String isActivated, String isBlocked, String udid, String deviceType, String profImg, String media, String coverImgpath, String coverImg, String friendsCount, String answerCount, String paging, String regId, String lastLogin, String loggedStatus, String isMsgRead, String appVersion, String isDeleted, String isUnsubscribed, String isAnsweredSuperKo, int id, int age) {
        FacebookId = facebookId;
        UserName = userName;
        Password = password;
        FirstName = firstName;
        LastName = lastName;
        FullName = fullName;
        AuthToken = authToken;
        DateOfBirth = dateOfBirth;
        DoBstring = doBstring;
        City = city;
        State = state;
        Zip = zip;
        Country = country;
        EmailId = emailId;
        Gender = gender;
        ProfImgpath = profImgpath;
        IsActivated = isActivated;
        IsBlocked = isBlocked;
        Udid = udid;
        DeviceType = deviceType;
        ProfImg = profImg;
        Media = media;
        CoverImgpath = coverImgpath;
        CoverImg = coverImg;
        FriendsCount = friendsCount;
        AnswerCount = answerCount;
        Paging = paging;
        RegId = regId;
        LastLogin = lastLogin;
        LoggedStatus = loggedStatus;
        IsMsgRead = isMsgRead;
        AppVersion = appVersion;
        IsDeleted = isDeleted;
        IsUnsubscribed = isUnsubscribed;
        IsAnsweredSuperKo = isAnsweredSuperKo;
        Id = id;
        Age = age;
    }

    /**
     * Leaves every String null and both Id and Age at 0. An Age of 0 therefore cannot be told
     * apart from one never set, and an Id of 0 looks the same as an unassigned one.
     */
    public UserMatches() {
    }

    public String UserName;
    public String Password;
    public String FirstName;
    public String LastName;
    public String FullName;
    public String AuthToken;
    /**
     * DateOfBirth and DoBstring are two independent Strings. Nothing here keeps them consistent or
     * derives one from the other, and Age is a separate int that is not computed from either, so
     * all three must be set together to agree.
     */
    public String DateOfBirth;
    public String DoBstring;
    public String City;
    public String State;
    public String Zip;
    public String Country;
    public String EmailId;
    public String Gender;
    public String ProfImgpath;
    /**
     * IsActivated, IsBlocked, IsMsgRead, IsDeleted, IsUnsubscribed and IsAnsweredSuperKo are
     * Strings rather than booleans. Tests on them must compare text, which this class leaves
     * entirely to callers, and a null must be handled before calling methods such as equals on the
     * field.
     */
    public String IsActivated;
    public String IsBlocked;
    public String Udid;
    public String DeviceType;
    public String ProfImg;
    public String Media;
    public String CoverImgpath;
    public String CoverImg;
    /**
     * FriendsCount, AnswerCount and Paging hold numbers as text. Callers that need arithmetic must
     * parse them, and Integer.parseInt throws NumberFormatException on null or non-numeric
     * content, so these should be checked first.
     */
    public String FriendsCount;
    public String AnswerCount;
    public String Paging;
    public String RegId;
    public String LastLogin;
    /**
     * LoggedStatus and IsDeleted are Strings here but ints in UserList. Copying from here to there
     * needs parsing, and copying back needs String.valueOf or similar.
     */
    public String LoggedStatus;
    public String IsMsgRead;
    public String AppVersion;
    public String IsDeleted;
    public String IsUnsubscribed;
    public String IsAnsweredSuperKo;

    /**
     * With no access modifier, these two are visible only inside
     * org.quanemex.app.model.response_extra. Code in other packages must go through the accessors
     * below, unlike every String field in this class.
     */
    int Id;
    int Age;

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    /**
     * Id is an int, while the other identifier-like fields here, such as FacebookId, Udid and
     * RegId, are Strings. Comparing Id against any of them needs a conversion.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getFacebookId() {
        return FacebookId;
    }

    public void setFacebookId(String facebookId) {
        FacebookId = facebookId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getDoBstring() {
        return DoBstring;
    }

    public void setDoBstring(String doBstring) {
        DoBstring = doBstring;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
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

    public String getIsActivated() {
        return IsActivated;
    }

    public void setIsActivated(String isActivated) {
        IsActivated = isActivated;
    }

    public String getIsBlocked() {
        return IsBlocked;
    }

    public void setIsBlocked(String isBlocked) {
        IsBlocked = isBlocked;
    }

    public String getUdid() {
        return Udid;
    }

    public void setUdid(String udid) {
        Udid = udid;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getProfImg() {
        return ProfImg;
    }

    public void setProfImg(String profImg) {
        ProfImg = profImg;
    }

    public String getMedia() {
        return Media;
    }

    public void setMedia(String media) {
        Media = media;
    }

    public String getCoverImgpath() {
        return CoverImgpath;
    }

    public void setCoverImgpath(String coverImgpath) {
        CoverImgpath = coverImgpath;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getFriendsCount() {
        return FriendsCount;
    }

    public void setFriendsCount(String friendsCount) {
        FriendsCount = friendsCount;
    }

    public String getAnswerCount() {
        return AnswerCount;
    }

    public void setAnswerCount(String answerCount) {
        AnswerCount = answerCount;
    }

    public String getPaging() {
        return Paging;
    }

    public void setPaging(String paging) {
        Paging = paging;
    }

    public String getRegId() {
        return RegId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String lastLogin) {
        LastLogin = lastLogin;
    }

    public String getLoggedStatus() {
        return LoggedStatus;
    }

    public void setLoggedStatus(String loggedStatus) {
        LoggedStatus = loggedStatus;
    }

    public String getIsMsgRead() {
        return IsMsgRead;
    }

    public void setIsMsgRead(String isMsgRead) {
        IsMsgRead = isMsgRead;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getIsUnsubscribed() {
        return IsUnsubscribed;
    }

    public void setIsUnsubscribed(String isUnsubscribed) {
        IsUnsubscribed = isUnsubscribed;
    }

    public String getIsAnsweredSuperKo() {
        return IsAnsweredSuperKo;
    }

    public void setIsAnsweredSuperKo(String isAnsweredSuperKo) {
        IsAnsweredSuperKo = isAnsweredSuperKo;
    }
}
