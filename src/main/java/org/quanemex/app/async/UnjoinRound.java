/*
 * Sends an InterruptMeUnjoinRequest for the stored user and a caller-given round id through
 * APIService.interruptMeunjoin, and passes the CommonResponse to the caller's callback.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.InterruptMeUnjoinRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class UnjoinRound extends AsyncTask<Void, Void, Void> {
    Context mContext;
    Callback<CommonResponse> callback;
    int UserId;
    String AuthToken;
    int roundId;

    public UnjoinRound(Context mContext,
                       int roundId,
                             Callback<CommonResponse> callBack) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callBack;
        // The round id is kept as given with no range check, so 0 or a negative id is sent
        // unchanged.
        this.roundId = roundId;
    }

    @Override
    protected Void doInBackground(Void... params) {

    APIService mApiService = new APIService();
    // The request constructor takes the token, then the user id, then the round id.
    InterruptMeUnjoinRequest mInterruptMeUnjoinRequest = new InterruptMeUnjoinRequest(AuthToken,UserId,roundId);
    mApiService.interruptMeunjoin(mInterruptMeUnjoinRequest,callback);

    return null;
}
}
