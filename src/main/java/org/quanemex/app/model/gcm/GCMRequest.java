package org.quanemex.app.model.gcm;

import java.util.List;

/**
 * Body of a push send: the target registration ids and the data handed to each.
 */
public class GCMRequest {

    public List<String> registration_ids;
    public MessageData data;

    public void setRegistration_ids(List<String> registration_ids) {
        this.registration_ids = registration_ids;
    }

    public void setData(MessageData data) {
        this.data = data;
    }
}
