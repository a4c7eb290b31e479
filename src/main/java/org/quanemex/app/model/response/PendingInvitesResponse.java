/*
 * Response payload that adds a public list of PendingInviteDetail entries, called UserList, to the
 * CommonResponse fields.
 */
package org.quanemex.app.model.response;

import java.util.List;

import org.quanemex.app.model.PendingInviteDetail;

public class PendingInvitesResponse extends CommonResponse {
    public List<PendingInviteDetail> UserList;

    public List<PendingInviteDetail> getUserList() {
        return UserList;
    }

    public void setUserList(List<PendingInviteDetail> userList) {
        UserList = userList;
    }
}
