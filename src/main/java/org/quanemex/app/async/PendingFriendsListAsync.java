/*
 * Refreshes the locally stored list of pending friend invites from the server. doInBackground
 * sends a PendingInviteRequest with the stored user id and auth token and supplies its own
 * Retrofit callback, so no caller receives the reply. Results go instead into the database through
 * DBHelper and out to other components as local broadcasts. On a successful reply the
 * pending-invites table is wiped and refilled; on any other reply it is only wiped, and both paths
 * then broadcast Update_User_Status. A failed request leaves the table unchanged and broadcasts
 * nothing.
 */
package org.quanemex.app.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.List;

import org.quanemex.app.api.APIService;
import org.quanemex.app.db.DBHelper;
import org.quanemex.app.model.PendingInviteDetail;
import org.quanemex.app.model.request.PendingInviteRequest;
import org.quanemex.app.model.response.PendingInvitesResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PendingFriendsListAsync extends AsyncTask<Void, Void, Void> {

    Context mContext;
    int UserId;
    String AuthToken;
    List<PendingInviteDetail> PendingInviteListData;
    /**
     * This field is public and is set only when a reply arrives, so it stays null until then.
     */
    public DBHelper dHelper;

    public PendingFriendsListAsync(Context mContext) {
        this.mContext = mContext;
        UserId = SharedPrefManager.getPreferences(mContext).getInt("_SharedPref_Userid", 0);
        AuthToken = SharedPrefManager.getPreferences(mContext).getString("_SharedPref_AuthToken", "0");
    }

    @Override
    protected Void doInBackground(Void... params) {
        System.out.print(" ============ *Pending invite****** ================== ");
        APIService mApiService = new APIService();
        PendingInviteRequest mPendingInviteRequest = new PendingInviteRequest();
        mPendingInviteRequest.setUserId(UserId);
        mPendingInviteRequest.setAuthToken(AuthToken);

        System.out.print(" ============ *Pending invite* ================== ");

        mApiService.pendinginvite(mPendingInviteRequest, new Callback<PendingInvitesResponse>() {
            @Override
            public void success(PendingInvitesResponse pendingInvitesResponse, Response response) {
                System.out.print(" ============ **Pending invite** ================== ");
                try {
                    Log.d("JSON pending Invite : ", pendingInvitesResponse.getResponseStatus().toString());

                    // The status is lowercased so that "true", "True" and "TRUE" all pass the
                    // check below. A null status throws here and is caught by the outer catch
                    // before any broadcast or table change.
                    String ResponseStatus = pendingInvitesResponse.getResponseStatus().toLowerCase();
                    int StatusCode = pendingInvitesResponse.getStatusCode();


                    try {

                        // This broadcast goes out for every reply that gets this far, before the
                        // status is checked. Its own try keeps a broadcast error from stopping the
                        // table update.
                        Intent lintent = new Intent("Refresh_Pending_Invites");
                        lintent.putExtra("message", "2");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(lintent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dHelper = new DBHelper(mContext);

                    // Both tests must hold. For example, status "True" with the success code
                    // refills the table, while status "true" with any other code falls to the
                    // wipe-only branch.
                    if (ResponseStatus.equals("true") && StatusCode == IConstant.StatusValue.Success.getStatusCode()) {

                        PendingInviteListData = pendingInvitesResponse.getUserList();

                        dHelper.RemovePendingInvites(1, 0); // First Time Wipe table & update list


                        dHelper.AddPendingFriends(mContext, PendingInviteListData);
                        Intent lintent = new Intent("Update_User_Status");
                        lintent.putExtra("Status", "Update");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(lintent);

                    } else {

                        // The stored invites are cleared even though no new list came back.
                        dHelper.RemovePendingInvites(1, 0);
                        Intent lintent = new Intent("Update_User_Status");
                        lintent.putExtra("Status", "Update");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(lintent);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("JSON pending Invite : ", String.valueOf(pendingInvitesResponse.getResponseStatus()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure is only printed; the stored invites and any listeners are left as
                // they were.
                System.out.print(" ============ ***Pending invite*** ================== ");

            }
        });

        return null;
    }
}
