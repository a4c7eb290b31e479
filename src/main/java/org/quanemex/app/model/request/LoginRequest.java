/*
 * Login request body whose six string fields are all filled by its one constructor. With no
 * setters, a caller must pass every value, null included, at construction.
 */
package org.quanemex.app.model.request;

/**
 * Login body. No auth parent, since no token exists before login.
 */
public class LoginRequest {

    public String UserName;
    public String Password;
    public String DeviceType;
    public String UDID;
    public String RegId;
    public String LoginType;

    public LoginRequest(String UserName, String Password, String DeviceType, String UDID, String RegId, String LoginType) {
        this.UserName = UserName;
        this.Password = Password;
        this.DeviceType = DeviceType;
        this.UDID = UDID;
        this.RegId = RegId;
        this.LoginType = LoginType;
    }
}
