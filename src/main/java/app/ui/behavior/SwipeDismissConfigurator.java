/*
 * Applies fixed settings to a SwipeDismissBehavior on construction. Fading starts at 10% of the
 * view width and completes at 60%, and only start-to-end swipes dismiss.
 */
package app.ui.behavior;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissConfigurator {
    public SwipeDismissConfigurator(SwipeDismissBehavior<?> swipeDismissBehavior) {
        swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
        swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
    }
}
