/*
 * Sends an update-user-status request for the signed-in user from an AsyncTask. It uses the user
 * id and auth token stored in shared preferences, and the UserInfoResponse reaches the caller only
 * through the supplied callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.UpdateUserStatusRequest;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class AcceptRejectInitChatAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;

	Callback<UserInfoResponse> callback;

	public AcceptRejectInitChatAsync(Context context,
			Callback<UserInfoResponse> callback) {
		this.mContext = context;
		// The credentials are snapshotted here, with 0 as the default id and "0" as the default
		// token when nothing is stored.
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();
		UpdateUserStatusRequest mUpdateUserStatusRequest = new UpdateUserStatusRequest();
		mUpdateUserStatusRequest.setAuthToken(AuthToken);
		mUpdateUserStatusRequest.setUserId(UserId);

		mApiService.UpdateUserStatus(mUpdateUserStatusRequest, callback);

		// The task always returns null, so results reach the caller through the callback instead.
		return null;
	}

}
