/*
 * Write-only request body for registration and profile update. Each setter stores its argument in
 * the public field of the same name, with no getters and no checks, so a field that is never set
 * stays null.
 */
package org.quanemex.app.model;

/**
 * The "user" object of registration and profile update. ProfImg is a Base64 PNG.
 */
public class UserDetailRegistration {

    public String UserName;
    public String EmailId;
    public String Password;
    public String DateOfBirth;
    public String Gender;
    public String City;
    public String Country;
    /**
     * Holds the encoded image text itself, not a path or Uri.
     */
    public String ProfImg;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public void setEmailId(String EmailId) {
        this.EmailId = EmailId;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setDateOfBirth(String DateOfBirth) {
        this.DateOfBirth = DateOfBirth;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public void setProfImg(String ProfImg) {
        this.ProfImg = ProfImg;
    }
}
