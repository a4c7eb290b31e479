/*
 * Reports abuse for the signed-in user from an AsyncTask. The constructor captures the stored user
 * id and auth token. doInBackground wraps them in a ReportAbuseUserRequest and passes it to the
 * API service with the caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.ReportAbuseUserRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class AbuseFriendsAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;

	Callback<CommonResponse> callBack;

	public AbuseFriendsAsync(Context context, Callback<CommonResponse> callBack) {
		this.mContext = context;
		// These values are read when the task is built, not when it is executed. A missing id
		// gives 0 and a missing token gives the string "0".
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.callBack = callBack;
	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();
		ReportAbuseUserRequest mReportAbuseUserRequest = new ReportAbuseUserRequest();
		mReportAbuseUserRequest.setAuthToken(AuthToken);
		mReportAbuseUserRequest.setUserId(UserId);

		mApiService.AbuseUser(mReportAbuseUserRequest, callBack);

		return null;
	}

}
