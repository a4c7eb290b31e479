/*
 * Disconnects the signed-in user's Facebook link from an AsyncTask. It sends a
 * UserDisconnectFbRequest built from the user id and auth token in shared preferences. An
 * anonymous wrapper relays the service's success or failure straight to the caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.UserDisconnectFbRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DisConnectFBAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;

	Callback<CommonResponse> callBack;

	public DisConnectFBAsync(int UserId, String AuthToken, Context context,
			Callback<CommonResponse> callBack) {
		// These fields are filled from shared preferences, defaulting to 0 and "0" when absent.
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.mContext = context;
		this.callBack = callBack;
	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();

		UserDisconnectFbRequest mUserDisconnectFbRequest = new UserDisconnectFbRequest();
		mUserDisconnectFbRequest.setAuthToken(AuthToken);
		mUserDisconnectFbRequest.setUserId(UserId);

		// The wrapper forwards results unchanged, so callBack receives exactly what the API
		// service reports.
		mApiService.disconnectFb(mUserDisconnectFbRequest,
				new Callback<CommonResponse>() {

					@Override
					public void success(CommonResponse res, Response response) {
						callBack.success(res, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callBack.failure(error);
					}
				});
		return null;
	}

}
