package org.quanemex.app.model.requestForRound;

import org.quanemex.app.model.response_extra.TwoNewRoundResponse;

/**
 * Reply of the four-match request: the same shape as TwoNewRoundResponse (a UserMatches list).
 */
public class FourMatchResponse extends TwoNewRoundResponse {
}
