/*
 * Asks the server to reset the password for a given email address by sending a
 * ForgetPasswordRequest through APIService.ForgetPassword, and passes the CommonResponse to the
 * caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.ForgetPasswordRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class PasswordResetAsync extends AsyncTask <Void, Void, Void> {

    Context mContext;
    Callback<CommonResponse> callBack;
    int UserId;
    String AuthToken;
    String emailId;

    /**
     * A new task must be built for each reset request, because an AsyncTask runs only once.
     */
    public PasswordResetAsync(Context mContext,
                            String emailId,
                            Callback<CommonResponse> callBack) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callBack = callBack;
        this.emailId = emailId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        APIService mApiService = new APIService();
        ForgetPasswordRequest mForgetPasswordRequest = new ForgetPasswordRequest();
        // Only the email is set on the request, and it is sent exactly as the caller passed it,
        // with no trimming or validation here.
        mForgetPasswordRequest.setEmailId(emailId);
        mApiService.ForgetPassword(mForgetPasswordRequest, callBack);

        return null;
    }
}
