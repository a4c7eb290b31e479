/*
 * Stand-in for the GCM client library's GoogleCloudMessaging (com.google.android.gms.gcm), which no
 * registry serves. Only the member the app calls.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** Scope of an InstanceID token used for GCM messages. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
