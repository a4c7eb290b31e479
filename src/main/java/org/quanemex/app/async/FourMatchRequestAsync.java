/*
 * Requests a match round from an AsyncTask. It sends the signed-in user's id and auth token from
 * shared preferences together with the round type given to the constructor, and the
 * FourMatchResponse goes to the supplied callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.FourMatchRequest;
import org.quanemex.app.model.requestForRound.FourMatchResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class FourMatchRequestAsync extends AsyncTask<Void, Void, Void> {

	Context mContext;
	int UserId, typeId;
	String AuthToken;
	Callback<FourMatchResponse> ResponseCallback;

	public FourMatchRequestAsync(int typeId,
			Callback<FourMatchResponse> responseCallback, Context context) {

		this.ResponseCallback = responseCallback;
		this.mContext = context;
		this.typeId = typeId;
		// This reads through mContext, which is assigned just above, so moving that assignment
		// below this line would leave it null here. The defaults are 0 and "0".
		this.UserId = SharedPrefManager.getPreferences(mContext).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(mContext).getString(
				"_SharedPref_AuthToken", "0");
	}

	@Override
	protected Void doInBackground(Void... params) {

		APIService mApiService = new APIService();

		FourMatchRequest fourMatchRequest = new FourMatchRequest();
		fourMatchRequest.setAuthToken(AuthToken);
		fourMatchRequest.setUserId(UserId);
		// typeId is forwarded as the round type without any range check.
		fourMatchRequest.setRoundType(typeId);
		mApiService.RequestForMatch(fourMatchRequest, this.ResponseCallback);

		return null;
	}

}
