/*
 * Sends a delete-friend request for the signed-in user from an AsyncTask, built from the user id
 * and auth token stored in shared preferences. The API service receives an anonymous callback that
 * forwards success and failure unchanged to the caller's callback. The caller therefore sees the
 * same DeleteFriendResponse, HTTP response or RetrofitError.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.DeleteFriendRequest;
import org.quanemex.app.model.response.DeleteFriendResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteFriendsAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;

	Callback<DeleteFriendResponse> callBack;

	public DeleteFriendsAsync(Context context,
			Callback<DeleteFriendResponse> callBack) {
		this.mContext = context;
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.callBack = callBack;
	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();
		DeleteFriendRequest mDeleteFriendRequest = new DeleteFriendRequest();
		mDeleteFriendRequest.setAuthToken(AuthToken);
		mDeleteFriendRequest.setUserId(UserId);

		// The wrapper adds no handling of its own, so callBack runs on whichever thread the API
		// service invokes the wrapper on.
		mApiService.deletFriend(mDeleteFriendRequest,
				new Callback<DeleteFriendResponse>() {

					@Override
					public void success(DeleteFriendResponse deleteFriendResponse, Response response) {
						callBack.success(deleteFriendResponse, response);
					}

					@Override
					public void failure(RetrofitError error) {
						callBack.failure(error);
					}

				});

		return null;
	}

}
