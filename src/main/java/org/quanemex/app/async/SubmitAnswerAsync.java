/*
 * Submits an answer request for the stored user. doInBackground builds a SubmitAnswerRequest
 * carrying the auth token and user id that the constructor read from shared preferences, and
 * APIService.submitAnswer delivers the SubmitAnsResponse to the caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.SubmitAnswerRequest;
import org.quanemex.app.model.submitAnswer.SubmitAnsResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class SubmitAnswerAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<SubmitAnsResponse> callback;
    int UserId;
    String AuthToken;

    public SubmitAnswerAsync(Context mContext,
                             String Id,
                             Bitmap ImgData,
                             Callback<SubmitAnsResponse> callBack) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        // Defaults 0 and "0" are used when nothing is stored, and both values are fixed once the
        // task is constructed.
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        SubmitAnswerRequest mSubmitAnswerRoot = new SubmitAnswerRequest();
        mSubmitAnswerRoot.setAuthToken(AuthToken);
        mSubmitAnswerRoot.setUserId(UserId);
        // The task returns null, so only the callback sees the result.
        mApiService.submitAnswer(mSubmitAnswerRoot,callback);

        return null;
    }
}
