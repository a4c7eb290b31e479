package org.quanemex.app.model;

/**
 * One option row shown in a round; Des is its text.
 */
public class RoundDetail {

    String Des;

    public String getDes() {
        return Des;
    }

    public void setDes(String Des) {
        this.Des = Des;
    }
}
