/*
 * Carries the data sent for a Facebook-based login: the Facebook id, a device identifier and type,
 * gender, a registration id and an email address, all as strings. It extends nothing, so unlike
 * the other requests it holds no token or user id.
 */
package org.quanemex.app.model.request;

public class FacebookLoginRequest {

	public String FacebookId;
	public String UDID;
	public String DeviceType;
	public String Gender;
	public String RegId;
	public String EmailID;

	public FacebookLoginRequest() {
	}

	/**
	 * Parameter order matches the field order; since all six are strings, swapping two arguments
	 * would not be caught by the compiler.
	 */
	public FacebookLoginRequest(String FacebookId, String UDID, String DeviceType, String Gender, String RegId, String EmailID) {
		this.FacebookId = FacebookId;
		this.UDID = UDID;
		this.DeviceType = DeviceType;
		this.Gender = Gender;
		this.RegId = RegId;
		this.EmailID = EmailID;
	}

	public String getFacebookId() {
		return FacebookId;
	}

	public void setFacebookId(String FacebookId) {
		this.FacebookId = FacebookId;
	}

	public String getUDID() {
		return UDID;
	}

	public void setUDID(String UDID) {
		this.UDID = UDID;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String DeviceType) {
		this.DeviceType = DeviceType;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String Gender) {
		this.Gender = Gender;
	}

	public String getRegId() {
		return RegId;
	}

	public void setRegId(String RegId) {
		this.RegId = RegId;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String EmailID) {
		this.EmailID = EmailID;
	}

}
