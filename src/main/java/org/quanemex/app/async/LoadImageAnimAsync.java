/*
 * Requests a set of random user images through APIService.randomImage and passes the
 * CommonResponse to the caller's callback. doInBackground builds a new GetRandomUserImagesRequest
 * and sends it with that callback. The reply is seen only by the callback, because the task itself
 * returns null.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.GetRandomUserImagesRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class LoadImageAnimAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<CommonResponse> callBack;
    int UserId;
    String AuthToken;

    /**
     * A task instance runs only once, so build a new one for each request.
     */
    public LoadImageAnimAsync(Context mContext,
                              Callback<CommonResponse> callBack) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        GetRandomUserImagesRequest mGetRandomUserImagesRequest = new GetRandomUserImagesRequest();
        mApiService.randomImage(mGetRandomUserImagesRequest,callBack);

        return null;
    }
}
