/*
 * Carries a report against a user: the friend's id plus the reporting user's and the friend's
 * names, on top of the token and user id passed to UserAuthendication.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class ReportAbuseUserRequest extends UserAuthendication {
	public String UserName;
	public String Friendname;
	int FriendId;

	/**
	 * The parameter FriendName is stored in the field Friendname, whose accessors keep that
	 * lower-case n; FriendId comes before the two names.
	 */
	public ReportAbuseUserRequest(String authToken , int userId , int FriendId , String UserName, String FriendName) {
		super(authToken , userId);
		this.UserName = UserName;
		this.Friendname = FriendName;
		this.FriendId = FriendId;
	}

	public ReportAbuseUserRequest() {

	}

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	public String getFriendname() {
		return Friendname;
	}
	public void setFriendname(String Friendname) {
		this.Friendname = Friendname;
	}

	public int getFriendId() {
		return FriendId;
	}

	public void setFriendId(int friendId) {
		FriendId = friendId;
	}
}
