package org.quanemex.app.model;

/**
 * The matched player of a round result: the same person record as PendingInviteDetail (UserId,
 * UserName, Gender, Age, ProfImgpath, City, CountryCode, Country, ...).
 */
public class MatchUser extends PendingInviteDetail {
}
