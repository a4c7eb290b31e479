package org.quanemex.app.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Shares a push or registration message inside the app.
 */
public final class CommonUtilities {

    /** Action of the broadcast sent by displayMessage; the text is in the "message" extra. */
    public static final String DISPLAY_MESSAGE_ACTION = "org.quanemex.app.DISPLAY_MESSAGE";

    /**
     * Broadcasts message locally, so any screen that registered for DISPLAY_MESSAGE_ACTION can
     * show it.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
