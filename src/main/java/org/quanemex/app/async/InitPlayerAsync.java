/*
 * Sends an init-player request from an AsyncTask with the signed-in user's id and an auth token
 * read from shared preferences. The CommonResponse comes back through the supplied callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.InitPlayerRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class InitPlayerAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;

	Callback<CommonResponse> callBack;

	public InitPlayerAsync(Context context, Callback<CommonResponse> callBack) {
		this.mContext = context;
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		// A caret is appended to the stored token, so a token "abc" is sent as "abc^" and a
		// missing one as "0^".
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0")+"^";
		this.callBack = callBack;
	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();
		InitPlayerRequest mInitPlayerRequest = new InitPlayerRequest();
		mInitPlayerRequest.setAuthToken(AuthToken);
		mInitPlayerRequest.setUserId(UserId);

		mApiService.initPlayer(mInitPlayerRequest, callBack);

		return null;
	}

}
