/*
 * Profile reply of the signed-in user, read mostly through getters. Only EmailId, ProfImg,
 * ProfImgpath and IsAnsweredSuperKo also have setters. CoverImg, FriendsCount and AnswerCount have
 * no accessors at all and are reached only through their public fields.
 */
package org.quanemex.app.model.response;

/**
 * The signed-in user's own profile, as UserInfoResponse.User. The int flags are 0 until set.
 */
public class UserInfo {

    public String UserName;
    public String EmailId;
    public String Gender;
    public String DateOfBirth;
    public String City;
    public String Country;
    public String ProfImg;
    public String ProfImgpath;
    public String CoverImg;
    /**
     * The two counts are held as text, unlike the int fields below, so reading them as numbers
     * needs parsing that can fail on a non-numeric value.
     */
    public String FriendsCount;
    public String AnswerCount;
    /**
     * The played dates are kept as the text received; nothing here parses them or checks their
     * format.
     */
    public String OneonOnePlayedDate;
    public String OfflinePlayedDate;
    /**
     * Of these six ints only IsAnsweredSuperKo has a setter; the others change only by assigning
     * the public field.
     */
    public int IsAnsweredSuperKo;
    public int IsAnsweredFirstRound;
    public int OneonOneTextcontent;
    public int OfflineTextcontent;
    public int OneonOneRound;
    public int OfflineRound;

    public String getUserName() {
        return UserName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String EmailId) {
        this.EmailId = EmailId;
    }

    public String getGender() {
        return Gender;
    }

    public String getCity() {
        return City;
    }

    public String getCountry() {
        return Country;
    }

    public String getProfImg() {
        return ProfImg;
    }

    public void setProfImg(String ProfImg) {
        this.ProfImg = ProfImg;
    }

    public String getProfImgpath() {
        return ProfImgpath;
    }

    public void setProfImgpath(String ProfImgpath) {
        this.ProfImgpath = ProfImgpath;
    }

    public String getOneonOnePlayedDate() {
        return OneonOnePlayedDate;
    }

    public String getOfflinePlayedDate() {
        return OfflinePlayedDate;
    }

    public int getIsAnsweredSuperKo() {
        return IsAnsweredSuperKo;
    }

    public void setIsAnsweredSuperKo(int IsAnsweredSuperKo) {
        this.IsAnsweredSuperKo = IsAnsweredSuperKo;
    }

    public int getIsAnsweredFirstRound() {
        return IsAnsweredFirstRound;
    }

    public int getOneonOneTextcontent() {
        return OneonOneTextcontent;
    }

    public int getOfflineTextcontent() {
        return OfflineTextcontent;
    }

    public int getOneonOneRound() {
        return OneonOneRound;
    }

    public int getOfflineRound() {
        return OfflineRound;
    }
}
