/*
 * Asks for a round of a given int type, with the token and user id passed to UserAuthendication.
 * Only the three-argument constructor sets both; the two-argument one leaves RoundType 0, and the
 * one-argument one leaves the auth values to the superclass.
 */
package org.quanemex.app.model.request;

import org.quanemex.app.model.request.aditional.UserAuthendication;

public class RequestForRoundRequest extends UserAuthendication {

	int RoundType;
	public RequestForRoundRequest(String AuthToken , int UserId) {
		super(AuthToken,UserId);
	}

	public RequestForRoundRequest(int RoundType) {
		this.RoundType = RoundType;
	}

	public RequestForRoundRequest(String AuthToken , int UserId, int RoundType) {
		super(AuthToken,UserId);
		this.RoundType = RoundType;
	}

	public RequestForRoundRequest() {

	}

	public int getRoundType() {
		return RoundType;
	}

	public void setRoundType(int roundType) {
		RoundType = roundType;
	}
}
