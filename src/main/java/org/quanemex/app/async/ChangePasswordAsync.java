/*
 * Changes the signed-in user's password from an AsyncTask. The constructor keeps the current and
 * new passwords given by the caller, plus the stored user id and auth token. doInBackground sends
 * all four in one ChangePasswordRequest, and the CommonResponse is delivered to the callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.ChangePasswordRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class ChangePasswordAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;
	String password;
	String newPassword;

	Callback<CommonResponse> callBack;

	public ChangePasswordAsync(Context context, String password,
			String newPassword, Callback<CommonResponse> callBack) {
		this.mContext = context;
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.callBack = callBack;
		this.password = password;
		this.newPassword = newPassword;

	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();
		// The arguments go in this order: token, user id, current password, new password, matching
		// the fields set in the constructor.
		ChangePasswordRequest mChangePasswordRequest = new ChangePasswordRequest(
				AuthToken, UserId, password, newPassword);

		mApiService.changePassword(mChangePasswordRequest, callBack);

		return null;
	}

}
