/*
 * Returns a notification setting value beside the fields inherited from CommonResponse; its only
 * constructor requires that value, so no instance is made without one being passed.
 */
package org.quanemex.app.model.modelSettings;

import org.quanemex.app.model.response.CommonResponse;

public class NotificationResponse extends CommonResponse {

    String Notification;

    public NotificationResponse(String Notification) {
        this.Notification = Notification;
    }

    public String getNotification() {
        return Notification;
    }

    public void setNotification(String Notification) {
        this.Notification = Notification;
    }
}
