package org.quanemex.app.model.response_extra;

import org.quanemex.app.model.requestForRound.OptionItem;

/**
 * The answer option under its other name.
 */
public class Options extends OptionItem {
}
