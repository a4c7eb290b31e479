/*
 * Fetches pending chat history for the stored user. The constructor reads the user id and auth
 * token from shared preferences, and doInBackground places them in a ChatHistoryRequest sent
 * through APIService.getPendingChatList. The ChatHistoryResponse reaches the caller only through
 * the callback passed in, since the task itself returns null.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.ChatHistoryRequest;
import org.quanemex.app.model.response.ChatHistoryResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;

import retrofit.Callback;

public class RestoreChatHistoryAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    Callback<ChatHistoryResponse> callback;
    int UserId;
    String AuthToken;

    public RestoreChatHistoryAsync(Context mContext,
                             String Id,
                             Bitmap ImgData,
                             Callback<ChatHistoryResponse> callBack) {
        this.mContext = mContext;
        // These values are captured at construction, so a task built before the preferences are
        // written sends id 0 and token "0".
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
        this.callback = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {

        APIService mApiService = new APIService();
        ChatHistoryRequest mChatHistoryRequest = new ChatHistoryRequest();
        mChatHistoryRequest.setAuthToken(AuthToken);
        mChatHistoryRequest.setUserId(UserId);
        mApiService.getPendingChatList(mChatHistoryRequest,callback);

        return null;
    }
}
