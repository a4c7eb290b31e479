package org.quanemex.app.listener;

/**
 * The values passed as direction are defined by whatever code calls onSwipe, not by this
 * interface.
 */
public interface SimpleGestureListener {
    /**
     * Callback method to be invoked when a swipe gesture happens.
     * @param direction
     *            the direction of the swipe
     */
    void onSwipe(int direction);

    /**
     * Callback method to be invoked when a double tap happens.
     */
    void onDoubleTap();
}
