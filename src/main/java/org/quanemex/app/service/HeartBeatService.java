/*
 * Reads the stored user id and token and sends them with the Online status through
 * APIService.logout. It then stops itself with its own startId once that call succeeds or fails.
 * Because of that startId, an older run that finishes does not stop a newer start.
 */
package org.quanemex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.quanemex.app.api.APIService;
import org.quanemex.app.model.request.UserLogoutRequest;
import org.quanemex.app.model.response.CommonResponse;
import org.quanemex.app.shared_preference.SharedPrefManager;
import org.quanemex.app.util.Constant;
import org.quanemex.app.util.IConstant;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Started by the alarm of QuaneMexApplication.setOnetimeTimer. Each run tells the server that the
 * signed-in user is still online, then stops. Without a stored user or a connection it only stops.
 */
public class HeartBeatService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // 0 is the default when no user id is stored, and the check below treats it as no
        // signed-in user.
        int userId = SharedPrefManager.getPreferences(this).getInt("_SharedPref_Userid", 0);
        String authToken = SharedPrefManager.getPreferences(this).getString("_SharedPref_AuthToken", "0");
        if (userId == 0 || !Constant.isConnectingToInternet(this)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The logout request carries a status code, and sending Online turns it into a heartbeat
        // rather than a sign-out.
        UserLogoutRequest request = new UserLogoutRequest(authToken, userId,
                IConstant.UserStatus.Online.getLogStatus());
        new APIService().logout(request, new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse commonResponse, Response response) {
                stopSelf(startId);
            }

            @Override
            public void failure(RetrofitError error) {
                stopSelf(startId);
            }
        });
        // With START_NOT_STICKY the system does not restart the service on its own if the process
        // dies before the call returns.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
