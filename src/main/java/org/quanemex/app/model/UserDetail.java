package org.quanemex.app.model;

/**
 * A user with its ChatList in the chat history reply: the same person record as
 * PendingInviteDetail.
 */
public class UserDetail extends PendingInviteDetail {
}
