/*
 * Fetches the country list through APIService.CountryList and delivers the result only through the
 * caller's Retrofit callback, since doInBackground returns null.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.response.CountryResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class LoadCountryDetails extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<CountryResponse> callBack;
    int UserId;
    String AuthToken;

    /**
     * An AsyncTask instance can be executed only once, so a new LoadCountryDetails must be built
     * for every fetch.
     */
    public LoadCountryDetails(Context mContext,
                              Callback<CountryResponse> callBack) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callBack = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        // Only the callback is passed, so no user id or token goes with this request.
        mApiService.CountryList(callBack);

        return null;
    }


}
