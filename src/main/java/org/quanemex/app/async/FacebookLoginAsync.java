/*
 * Performs a Facebook login call from an AsyncTask, sending the prebuilt request given to the
 * constructor to the API service with the caller's callback. It reads no stored credentials.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.FacebookLoginRequest;
import org.quanemex.app.model.response.FacebookLoginResponse;

import retrofit.Callback;

public class FacebookLoginAsync extends AsyncTask<Void, Void, Void> {

	Context mContext;

	Callback<FacebookLoginResponse> callBack;

	FacebookLoginRequest mFacebookLoginRequest;

	public FacebookLoginAsync(Context context,
			FacebookLoginRequest mFacebookLoginRequest,
			Callback<FacebookLoginResponse> callBack) {
		this.mContext = context;
		this.callBack = callBack;
		this.mFacebookLoginRequest = mFacebookLoginRequest;
	}

	@Override
	protected Void doInBackground(Void... params) {

		APIService mApiService = new APIService();

		mApiService.facebookLogin(mFacebookLoginRequest, callBack);

		// The task returns null; the FacebookLoginResponse reaches the caller only through
		// callBack.
		return null;
	}

}
