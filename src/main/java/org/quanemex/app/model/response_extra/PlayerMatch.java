package org.quanemex.app.model.response_extra;

import org.quanemex.app.model.MatchUser;

/**
 * The matched player under its other name.
 */
public class PlayerMatch extends MatchUser {
}
