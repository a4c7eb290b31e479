/*
 * Loads the profile of the user whose id and auth token are stored in shared preferences. The
 * constructor reads both on the thread that creates the task. doInBackground sets them on a
 * UserInfoRequest and passes it, with the caller's callback, to APIService.LoadProfileInfo, so the
 * UserInfoResponse reaches the caller only through that callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.UserInfoRequest;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class LoadProfileAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<UserInfoResponse> callBack;
    int UserId;
    String AuthToken;

    public LoadProfileAsync(Context mContext,
                            Callback<UserInfoResponse> callBack) {
        this.mContext = mContext;
        // Falls back to id 0 and token "0" when nothing is stored.
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        UserInfoRequest mUserInfoRequest = new UserInfoRequest();
        mUserInfoRequest.setUserId(UserId);
        mUserInfoRequest.setAuthToken(AuthToken);
        mApiService.LoadProfileInfo(mUserInfoRequest,callBack);

        return null;
    }


}
