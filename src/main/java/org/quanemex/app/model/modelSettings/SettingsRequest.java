package org.quanemex.app.model.modelSettings;

import org.quanemex.app.model.request.aditional.UserAuthendication;

/**
 * Body of the settings calls: the auth pair only.
 */
public class SettingsRequest extends UserAuthendication {

    public SettingsRequest() {
    }

    public SettingsRequest(String AuthToken, int UserId) {
        super(AuthToken, UserId);
    }
}
