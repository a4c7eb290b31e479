package org.quanemex.app.model.response;

/**
 * Element of DidYouknowMessageResponse.Diduknwmsgs; the app reads none of its fields.
 */
public class DidYouknowMessage {
}
