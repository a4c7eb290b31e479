/*
 * Has the same fields and accessors as PendingInviteDetail; only the type differs.
 */
package org.quanemex.app.model;

public class FriendDetail extends PendingInviteDetail {

}
