/*
 * Returns a vibration setting value beside the CommonResponse fields; the explicit super() call is
 * the one Java would insert anyway.
 */
package org.quanemex.app.model.modelSettings;

import org.quanemex.app.model.response.CommonResponse;

public class VibrationResponse extends CommonResponse {

    String Vibration;

    public VibrationResponse(String Vibration) {
        super();
        this.Vibration = Vibration;
    }

    public String getVibration() {
        return Vibration;
    }

    public void setVibration(String Vibration) {
        this.Vibration = Vibration;
    }

}
