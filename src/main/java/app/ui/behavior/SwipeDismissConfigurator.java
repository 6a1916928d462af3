package app.ui.behavior;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissConfigurator {
    public SwipeDismissConfigurator(SwipeDismissBehavior<?> swipeDismissBehavior) {
        swipeDismissBehavior.e = SwipeDismissBehavior.C(0f, 0.1f, 1f);
        swipeDismissBehavior.f = SwipeDismissBehavior.C(0f, 0.6f, 1f);
        swipeDismissBehavior.c = 0;
    }
}
