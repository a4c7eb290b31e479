/*
 * Two shared string constants, named for GCM registration completion and token upload.
 */
package org.quanemex.app.gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
