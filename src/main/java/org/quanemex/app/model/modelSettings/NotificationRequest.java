/*
 * Carries a notification setting value on top of the auth token and user id held by
 * SettingsRequest.
 */
package org.quanemex.app.model.modelSettings;

public class NotificationRequest extends SettingsRequest {

    String Notification;

    public NotificationRequest() {
    }


    public NotificationRequest(String Notification) {
        this.Notification = Notification;
    }


    /**
     * Passes the token and id to the SettingsRequest constructor; the one-argument form leaves
     * them to the superclass's no-argument constructor.
     */
    public NotificationRequest(String AuthToken, int UserId, String Notification) {
        super(AuthToken, UserId);
        this.Notification = Notification;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String Notification) {
        this.Notification = Notification;
    }

}
