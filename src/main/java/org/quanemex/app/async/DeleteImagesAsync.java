/*
 * Deletes one extra image from an AsyncTask. It sends the caller's image id, together with the
 * stored user id and auth token, in a DeleteExtraImageRequest and reports through the caller's
 * callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.DeleteExtraImageRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class DeleteImagesAsync extends AsyncTask<Void, Void, Void> {
	Context mContext;
	int UserId;
	String AuthToken;
	String imageId;

	Callback<CommonResponse> callBack;

	public DeleteImagesAsync(Context context, String imageId,
			Callback<CommonResponse> callBack) {
		this.mContext = context;
		// These are read from preferences at construction; absent values become 0 and "0".
		this.UserId = SharedPrefManager.getPreferences(context).getInt(
				"_SharedPref_Userid", 0);
		this.AuthToken = SharedPrefManager.getPreferences(context).getString(
				"_SharedPref_AuthToken", "0");
		this.callBack = callBack;
		this.imageId = imageId;

	}

	@Override
	protected Void doInBackground(Void... params) {
		APIService mApiService = new APIService();
		DeleteExtraImageRequest mDeleteExtraImageRequest = new DeleteExtraImageRequest();
		mDeleteExtraImageRequest.setUserId(UserId);
		mDeleteExtraImageRequest.setAuthToken(AuthToken);
		mDeleteExtraImageRequest.setImageId(imageId);

		mApiService.deletExtraImage(mDeleteExtraImageRequest, callBack);

		// The task returns null; the deletion result comes back only through callBack.
		return null;
	}

}
