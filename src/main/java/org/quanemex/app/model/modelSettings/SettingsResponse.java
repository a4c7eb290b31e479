/*
 * Returns the notification and vibration setting values together, beside the CommonResponse
 * fields; the only constructor takes both strings, and each can be replaced later through its
 * setter.
 */
package org.quanemex.app.model.modelSettings;

import org.quanemex.app.model.response.CommonResponse;

public class SettingsResponse extends CommonResponse {

    /**
     * Package-private, so code outside this package reaches these values only through the getters
     * and setters.
     */
    String Notification;
    String Vibration;

    public SettingsResponse(String Notification, String Vibration) {
        this.Notification = Notification;
        this.Vibration = Vibration;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String Notification) {
        this.Notification = Notification;
    }

    public String getVibration() {
        return Vibration;
    }

    public void setVibration(String Vibration) {
        this.Vibration = Vibration;
    }

}
