/*
 * Sends a registration id for the stored user to the server. doInBackground fills a RegIdUpdateReq
 * with the auth token, the user id and the id given to the constructor, then passes it to
 * APIService.RegIdUpdate, whose CommonResponse goes to the caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.RegIdUpdateReq;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class RegIdUpdateAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<CommonResponse> callback;
    int UserId;
    String AuthToken;
    String RegId;

    public RegIdUpdateAsync(Context mContext,
                            String Id,
                            Callback<CommonResponse> callback) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        // The token and user id are read once here, with defaults "0" and 0.
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callback;
        // The registration id is stored as given, so a null or empty Id is sent unchanged.
        RegId = Id;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        RegIdUpdateReq mRegIdUpdateReq = new RegIdUpdateReq();
        mRegIdUpdateReq.setAuthToken(AuthToken);
        mRegIdUpdateReq.setUserId(UserId);
        mRegIdUpdateReq.setRegId(RegId);
        mApiService.RegIdUpdate(mRegIdUpdateReq,callback);

        return null;
    }
}
