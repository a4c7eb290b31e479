/*
 * Stand-in for the GCM client library's GcmPubSub (com.google.android.gms.gcm), which no registry
 * serves. Only the members the app calls. A subscription is kept in the app's private preferences
 * (topic -> token); no topic messages are sent in this setup.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {

    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("GcmPubSub", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        prefs.edit().putString(topic, registrationToken).commit();
    }
}
