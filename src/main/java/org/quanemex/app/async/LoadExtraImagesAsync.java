/*
 * Requests the extra images of the user whose id and auth token are stored in shared preferences,
 * and passes the server's ExtraImageDetailResponse to the caller's callback. The constructor
 * captures both values when the task is built. doInBackground puts them into a
 * GetExtraImageRequest and hands it to APIService.getExtraImage.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.GetExtraImageRequest;
import org.quanemex.app.model.response.ExtraImageDetailResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class LoadExtraImagesAsync extends AsyncTask <Void, Void, Void> {

    Context mContext;
    Callback<ExtraImageDetailResponse> callBack;
    int UserId;
    String AuthToken;

    public LoadExtraImagesAsync(Context mContext,
                                    Callback<ExtraImageDetailResponse> callBack) {
        this.mContext = mContext;
        // These are read once here, so a token stored after construction is not used by this task;
        // the defaults are 0 and "0".
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {
        APIService mApiService = new APIService();
        GetExtraImageRequest mGetExtraImageRequest = new GetExtraImageRequest();
        mGetExtraImageRequest.setAuthToken(AuthToken);
        mGetExtraImageRequest.setUserId(UserId);
        mApiService.getExtraImage(mGetExtraImageRequest, callBack);

        return null;
    }
}
