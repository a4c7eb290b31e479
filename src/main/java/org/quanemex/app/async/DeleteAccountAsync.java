/*
 * Deletes the signed-in user's account from an AsyncTask. It sends a DeleteAccountRequest with the
 * user id and auth token read from shared preferences at construction, and the outcome goes to the
 * caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.DeleteAccountRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class DeleteAccountAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;

	Callback<CommonResponse> callBack;

	public DeleteAccountAsync(Context context, Callback<CommonResponse> callBack) {
		this.mContext = context;
		// These values are fixed when the task is built, so a later change of stored user needs a
		// new task. Missing values default to 0 and "0".
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.callBack = callBack;
	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();

		DeleteAccountRequest mDeleteAccountRequest = new DeleteAccountRequest();
		mDeleteAccountRequest.setAuthToken(AuthToken);
		mDeleteAccountRequest.setUserId(UserId);
		
		mApiService.deleteaccount(mDeleteAccountRequest, callBack);

		return null;
	}

}
