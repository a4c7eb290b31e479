/*
 * Sends a logout request through APIService.logout and delivers the CommonResponse to the caller's
 * callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.UserLogoutRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class LogOutProfileAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<CommonResponse> callback;
    int UserId;
    String AuthToken;

    /**
     * Reads the stored user id and auth token on the constructing thread, with 0 and "0" as
     * defaults, and keeps the callback for doInBackground.
     */
    public LogOutProfileAsync(Context mContext,
                              String Id,
                              Bitmap ImgData,
                              Callback<CommonResponse> callBack) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        UserLogoutRequest mUserLogoutRequest = new UserLogoutRequest();
        // doInBackground returns null, so the logout outcome is visible only in the callback, not
        // in onPostExecute.
        mApiService.logout(mUserLogoutRequest,callback);

        return null;
    }
}
