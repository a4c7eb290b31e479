/*
 * Asks the server for the last-online date tied to the stored user id and auth token, and delivers
 * the reply through the caller's Retrofit callback. The constructor reads both values from shared
 * preferences on the constructing thread. doInBackground then copies them into a
 * GetLastOnlineRequest and hands it, with the callback, to APIService.getLastOnline.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.GetLastOnlineDateResponse;
import org.quanemex.app.model.request.GetLastOnlineRequest;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class LastOnlineAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<GetLastOnlineDateResponse> callBack;
    int UserId;
    String AuthToken;

    public LastOnlineAsync(Context mContext,
            Callback<GetLastOnlineDateResponse> callBack) {
        this.mContext = mContext;
        // If the preferences hold nothing, the id falls back to 0 and the token to "0", and both
        // are sent unchanged.
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {
        APIService mApiService = new APIService();
        GetLastOnlineRequest mGetLastOnlineRequest = new GetLastOnlineRequest();
        mGetLastOnlineRequest.setAuthToken(AuthToken);
        mGetLastOnlineRequest.setUserId(UserId);
        mApiService.getLastOnline(mGetLastOnlineRequest, callBack);
        return null;
    }
}
