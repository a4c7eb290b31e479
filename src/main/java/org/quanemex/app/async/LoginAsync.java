/*
 * Sends a caller-built LoginRequest through APIService.Login and delivers the LoginResponse to the
 * caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.LoginRequest;
import org.quanemex.app.model.response.LoginResponse;

import retrofit.Callback;

public class LoginAsync extends AsyncTask <Void, Void, Void> {

    Context mContext;
    Callback<LoginResponse> callback;
    LoginRequest mLoginRequest;
    /**
     * Nothing is read from shared preferences. The request object is kept by reference and sent
     * when the task runs, so any changes made to it before then are sent too.
     */
    public LoginAsync(Context mContext,
                      LoginRequest mLoginRequest,
                      Callback<LoginResponse> callBack){
        this.mContext = mContext;
        this.callback = callBack;
        this.mLoginRequest = mLoginRequest;
    }

    @Override
    protected Void doInBackground(Void... params) {
        APIService mApiService = new APIService();
        mApiService.Login(mLoginRequest, callback);
        return null;
    }
}
