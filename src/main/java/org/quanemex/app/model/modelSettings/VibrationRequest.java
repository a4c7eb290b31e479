/*
 * Carries a vibration setting value on top of the token and user id held by SettingsRequest; there
 * is no no-argument constructor, so callers must always supply the value.
 */
package org.quanemex.app.model.modelSettings;

public class VibrationRequest extends SettingsRequest {

    String Vibration;

    public VibrationRequest(String Vibration) {
        this.Vibration = Vibration;
    }


    public VibrationRequest(String AuthToken, int UserId, String Vibration) {
        super(AuthToken, UserId);
        this.Vibration = Vibration;
    }

    public String getVibration() {
        return Vibration;
    }

    public void setVibration(String Vibration) {
        this.Vibration = Vibration;
    }


}
