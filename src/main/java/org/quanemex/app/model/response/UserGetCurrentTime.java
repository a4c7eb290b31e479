/*
 * Holds the same three round-timing values as ServerTimeResponse, but as strings and without any
 * CommonResponse fields.
 */
package org.quanemex.app.model.response;

/**
 * Because the values are strings, a caller needing numbers parses each one itself; for example,
 * "30" becomes 30 through Integer.parseInt.
 */
public class UserGetCurrentTime {
    public String RoundDurationSecond;
    public String RemainingSeconds;
    public String ProgressSeconds;

    public String getRoundDurationSecond() {
        return RoundDurationSecond;
    }

    public void setRoundDurationSecond(String roundDurationSecond) {
        RoundDurationSecond = roundDurationSecond;
    }

    public String getRemainingSeconds() {
        return RemainingSeconds;
    }

    public void setRemainingSeconds(String remainingSeconds) {
        RemainingSeconds = remainingSeconds;
    }

    public String getProgressSeconds() {
        return ProgressSeconds;
    }

    public void setProgressSeconds(String progressSeconds) {
        ProgressSeconds = progressSeconds;
    }
}
