/*
 * Stand-in for the GCM client library's InstanceID (com.google.android.gms.iid), which no
 * registry serves. Only the members the app calls. The token is a random id made once per install
 * and sender/scope, kept in the app's private preferences; the backend replacement's /gcm/send
 * treats it as the registration id.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences prefs;
    private final ConnectivityManager connectivity;

    private InstanceID(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * The same token for the same sender and scope until the app's data is cleared. Without a
     * network the first fetch fails, as the real service's does.
     */
    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network == null || !network.isConnected())
                throw new IOException("SERVICE_NOT_AVAILABLE");
            token = UUID.randomUUID().toString();
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }
}
