package org.quanemex.app.model.gcm;

/**
 * The data of a push: "message" holds the JSON text the receiver reads.
 */
public class MessageData {

    public String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
