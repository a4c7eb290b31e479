/*
 * Sends a user-info update for the stored user. doInBackground fills an UpdateUserInfoRequest with
 * the auth token and user id captured by the constructor and passes it to
 * APIService.updateUserInfo, whose UserInfoResponse goes to the caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.UpdateUserInfoRequest;
import org.quanemex.app.model.response.UserInfoResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class UpdateUserInfoAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<UserInfoResponse> callback;
    int UserId;
    String AuthToken;

    public UpdateUserInfoAsync(Context mContext,
                             String Id,
                             Bitmap ImgData,
                             Callback<UserInfoResponse> callBack) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        // Both values are read once on the constructing thread, with defaults 0 and "0".
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        UpdateUserInfoRequest mUpdateUserInfoRequest = new UpdateUserInfoRequest();
        mUpdateUserInfoRequest.setAuthToken(AuthToken);
        mUpdateUserInfoRequest.setUserId(UserId);
        // doInBackground returns null, so onPostExecute gets no result and callers must act in the
        // callback.
        mApiService.updateUserInfo(mUpdateUserInfoRequest,callback);

        return null;
    }
}
