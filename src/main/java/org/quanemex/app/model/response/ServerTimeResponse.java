/*
 * Response payload that gives a round's duration, remaining time and progress as int seconds,
 * added to the CommonResponse fields.
 */
package org.quanemex.app.model.response;

public class ServerTimeResponse extends CommonResponse {
    /**
     * Each value is set on its own and read back unchanged; this class does no conversion or
     * cross-check between them.
     */
    public int RoundDurationSecond;
    public int RemainingSeconds;
    public int ProgressSeconds;

    public int getRoundDurationSecond() {
        return RoundDurationSecond;
    }

    public void setRoundDurationSecond(int roundDurationSecond) {
        RoundDurationSecond = roundDurationSecond;
    }

    public int getRemainingSeconds() {
        return RemainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        RemainingSeconds = remainingSeconds;
    }

    public int getProgressSeconds() {
        return ProgressSeconds;
    }

    public void setProgressSeconds(int progressSeconds) {
        ProgressSeconds = progressSeconds;
    }
}
