/*
 * Asks the server for a round by sending the stored user id and auth token in a
 * RequestForRoundRequest, and hands the RequestForRoundResponse to the caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.RequestForRoundRequest;
import org.quanemex.app.model.response.RequestForRoundResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class LoadQuestion extends AsyncTask<Void, Void, Void> {

    Callback<RequestForRoundResponse> callback;
    int UserId;
    String AuthToken;


    /**
     * The context serves only to read shared preferences and is not kept by the task.
     */
    public LoadQuestion(Context mContext,
                        Callback<RequestForRoundResponse> callback) {

        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        APIService mApiService = new APIService();
        // The request constructor takes the token first and the user id second.
        RequestForRoundRequest mRequestForRoundRequest = new RequestForRoundRequest(AuthToken,UserId);
        mApiService.RequestForRound(mRequestForRoundRequest, callback);
        return null;
    }
}
