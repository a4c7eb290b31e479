/*
 * Holds a user's account and profile data as flat public String fields, each also reachable
 * through a getter and a setter that read and write that same field. There is no explicit
 * constructor, so every field starts null. Values that look numeric or boolean, such as counts,
 * ids and flags, are kept as text, so callers must parse them and handle null before comparing
 * them or doing arithmetic.
 */
package org.quanemex.app.model;

public class UserMatches {

    /**
     * Id is a String here, whereas FourMatchRequest takes the user id as an int. Passing it there
     * needs Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    public String Id;
    public String FacebookId;
    public String UserName;
    /**
     * Password and AuthToken are stored as plain strings like the rest, and their getters return
     * them unchanged.
     */
    public String Password;
    public String FirstName;
    public String LastName;
    public String FullName;
    public String AuthToken;
    /**
     * DateOfBirth and DoBstring are two independent strings; setting one does not update the
     * other.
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
     * IsActivated, IsBlocked, IsMsgRead, IsDeleted, IsUnsubscribed and IsAnsweredSuperKo are text,
     * not booleans or ints. PendingInviteDetail keeps IsDeleted as an int, so copying between the
     * two needs a conversion.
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
     * FriendsCount, AnswerCount and TotalCountries are counts held as text. For example, "12" must
     * become 12 through Integer.parseInt before anything can be added to it.
     */
    public String FriendsCount;
    public String AnswerCount;
    /**
     * Paging is stored as received, and nothing here interprets it.
     */
    public String Paging;
    /**
     * This RegId is independent of the RegId fields in PendingInviteDetail and RegIdUpdateReq, and
     * nothing here keeps them in step.
     */
    public String RegId;
    /**
     * ModifiedDate and LastLogin are strings with no parsing or format check here.
     */
    public String ModifiedDate;
    public String LastLogin;
    public String LoggedStatus;
    public String IsMsgRead;
    public String IsDeleted;
    public String AppVersion;
    public String IsUnsubscribed;
    public String IsAnsweredSuperKo;
    public String TotalCountries;
    public String CountryId;
    /**
     * Value is stored and returned unchanged, with no conversion in this class.
     */
    public String Value;

    /**
     * The getters and setters below add no validation, so a setter may store null or empty text
     * and the getter then returns it as is.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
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

    /**
     * Returns the raw text. A caller testing activation must compare strings, for example by
     * calling equals on a literal, which also copes with a null field.
     */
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

    /**
     * Returns text. A null count makes Integer.parseInt throw, so give it a default first when the
     * field may be missing.
     */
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

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        ModifiedDate = modifiedDate;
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

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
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

    public String getTotalCountries() {
        return TotalCountries;
    }

    public void setTotalCountries(String totalCountries) {
        TotalCountries = totalCountries;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    /**
     * Returns Value exactly as last set, or null if it was never set.
     */
    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
