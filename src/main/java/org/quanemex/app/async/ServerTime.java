/*
 * Wraps the caller's Retrofit callback in an inner callback that is passed to
 * APIService.GetCurrentTime. The inner callback forwards both outcomes unchanged: on success the
 * same response and Response objects, and on failure the same RetrofitError.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.response.ServerTimeResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fetches the current server time and hands the response to the caller's callback. doInBackground
 * returns before the response arrives.
 */
public class ServerTime extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<ServerTimeResponse> callback;
    int UserId;
    String AuthToken;

    public ServerTime(Context mContext,
                             String Id,
                             Bitmap ImgData,
                             Callback<ServerTimeResponse> callBack) {
        // Reads the stored id and token with defaults 0 and "0". The callback must not be null,
        // because both inner handlers call it without a check.
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();

        mApiService.GetCurrentTime(new Callback<ServerTimeResponse>() {
            @Override
            public void success(ServerTimeResponse serverTimeResponse, Response response) {
                // The caller sees the response before the status is read, so if a null status
                // throws on the next line, it does so after the caller's handler has already run.
                callback.success(serverTimeResponse, response);
                String ResponseStatus = serverTimeResponse.getResponseStatus().toLowerCase();

            }


            // Failures go to the caller's callback; nothing is retried.
            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);

            }
        });

        return null;
    }
}
