/*
 * Response payload describing a user's state on top of CommonResponse. It holds a UserInfo object
 * plus counts of offline rounds, one-on-one rounds, new messages and received pending invites, and
 * two maximums, Maxoneonone and Maxoffline. Every field except User is a public int, and each has
 * a plain getter and setter.
 */
package org.quanemex.app.model.response;

public class UserInfoResponse extends CommonResponse {
    public int OfflineRoundCounts;
    public int OneonOneRoundCounts;
    public int NewMessageCount;
    public int PendngInvitesRecdCount;
    public UserInfo User;
    /**
     * Maxoneonone and Maxoffline sit beside the round counts, but nothing in this class compares
     * or limits the counts against them.
     */
    public int Maxoneonone;
    public int Maxoffline;

    /**
     * Leaves every count at 0 and User null until the setters run.
     */
    public UserInfoResponse() {
    }

    /**
     * Takes the user first, then the counts in an order that differs from the field declarations:
     * offline, one-on-one, messages, invites, then the two maximums. Arguments are matched by
     * position, so swapping two ints compiles silently.
     */
    public UserInfoResponse(UserInfo user, int offlineRoundCounts, int oneonOneRoundCounts, int newMessageCount, int pendngInvitesRecdCount, int maxoneonone, int maxoffline) {
        User = user;
        OfflineRoundCounts = offlineRoundCounts;
        OneonOneRoundCounts = oneonOneRoundCounts;
        NewMessageCount = newMessageCount;
        PendngInvitesRecdCount = pendngInvitesRecdCount;
        Maxoneonone = maxoneonone;
        Maxoffline = maxoffline;
    }

    public int getMaxoneonone() {
        return Maxoneonone;
    }

    public void setMaxoneonone(int maxoneonone) {
        Maxoneonone = maxoneonone;
    }

    public int getMaxoffline() {
        return Maxoffline;
    }

    public void setMaxoffline(int maxoffline) {
        Maxoffline = maxoffline;
    }

    public int getOfflineRoundCounts() {
        return OfflineRoundCounts;
    }

    public void setOfflineRoundCounts(int offlineRoundCounts) {
        OfflineRoundCounts = offlineRoundCounts;
    }

    public int getOneonOneRoundCounts() {
        return OneonOneRoundCounts;
    }

    public void setOneonOneRoundCounts(int oneonOneRoundCounts) {
        OneonOneRoundCounts = oneonOneRoundCounts;
    }

    public int getNewMessageCount() {
        return NewMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        NewMessageCount = newMessageCount;
    }

    public int getPendngInvitesRecdCount() {
        return PendngInvitesRecdCount;
    }

    public void setPendngInvitesRecdCount(int pendngInvitesRecdCount) {
        PendngInvitesRecdCount = pendngInvitesRecdCount;
    }

    public UserInfo getUser() {
        return User;
    }

    public void setUser(UserInfo user) {
        User = user;
    }
}
