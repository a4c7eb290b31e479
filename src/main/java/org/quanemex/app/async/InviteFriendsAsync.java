/*
 * Sends an invite-friends request for the signed-in user from an AsyncTask. It uses the user id
 * and auth token that the constructor reads from shared preferences and passes the caller's
 * callback through to the API service.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.InviteFriendsRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class InviteFriendsAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;

	Callback<CommonResponse> callBack;

	public InviteFriendsAsync(Context context, Callback<CommonResponse> callBack) {
		this.mContext = context;
		// The defaults are 0 for the id and "0" for the token when nothing is stored.
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.callBack = callBack;
	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();

		InviteFriendsRequest mInviteFriendsRequest = new InviteFriendsRequest();
		mInviteFriendsRequest.setAuthToken(AuthToken);
		mInviteFriendsRequest.setUserId(UserId);
		mApiService.invitefriends(mInviteFriendsRequest, callBack);

		return null;
	}

}
