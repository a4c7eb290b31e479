package org.quanemex.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.quanemex.app.util.IConstant;

/**
 * Tells which kind of connection the device has right now.
 */
public final class NetworkUtil {

    /**
     * Returns an IConstant.NetworkStatus value: _NoInternet without a connected network,
     * _MobileData on a mobile network, and _Wifi on any other connected network.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return IConstant.NetworkStatus._NoInternet.getNetworkstatus();
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return IConstant.NetworkStatus._MobileData.getNetworkstatus();
        }
        return IConstant.NetworkStatus._Wifi.getNetworkstatus();
    }
}
