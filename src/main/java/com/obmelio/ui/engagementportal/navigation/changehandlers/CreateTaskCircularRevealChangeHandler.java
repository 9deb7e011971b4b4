/*
 * Conductor change handler built on the animator-based base class, set up with the default
 * duration. It also has a helper that finds the centre of a view in its container's coordinates.
 * The from view is never restored after a transition.
 */
package com.obmelio.ui.engagementportal.navigation.changehandlers;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler;

public class CreateTaskCircularRevealChangeHandler extends AnimatorChangeHandler {
    public CreateTaskCircularRevealChangeHandler() {
        // The true flag tells the base class to remove the outgoing view after a push.
        super(DEFAULT_ANIMATION_DURATION, true);
    }

    @Override
    protected Animator getAnimator(
            @NonNull final ViewGroup container,
            @Nullable final View from,
            @NonNull final View to,
            final boolean isPush,
            final boolean toAddedToContainer) {
        return null;
    }

    @Override
    protected void resetFromView(@NonNull final View from) {
        // No-op
    }

    /**
     * Returns the view's centre as (x, y) in pixels relative to the container. Both positions are
     * read in window coordinates, so their difference is independent of any shared parent offset.
     * Example: a 100x100 view at window (300, 800) in a container at (0, 200) gives (350, 650).
     */
    private Pair<Integer, Integer> getFabPosition(@NonNull final View view,
                                                  @NonNull final View container) {
        int[] locationOnView = new int[2];
        view.getLocationInWindow(locationOnView);

        int[] locationOnContainer = new int[2];
        container.getLocationInWindow(locationOnContainer);

        int offsetX = locationOnView[0] - locationOnContainer[0];
        int offsetY = locationOnView[1] - locationOnContainer[1];

        // Integer division rounds an odd width or height down, so the centre can be half a pixel
        // to the left of or above the true centre.
        int xPositionOnContainer = offsetX + (view.getWidth() / 2);
        int yPositionOnContainer = offsetY + (view.getHeight() / 2);

        return Pair.create(xPositionOnContainer, yPositionOnContainer);
    }
}
