package app.animation;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import android.os.Build;
import android.view.View;

import com.rulexapps.desisaxvideoplayer.R;

/**
 * ViewAnimator wraps a view so that property animations can be built on it.
 */
public class ViewAnimator {

    public View view;

    /**
     * The view is kept as given; setTranslation tolerates it being null, but animate() builders
     * still read it.
     */
    public ViewAnimator(View view) {
        this.view = view;
    }

    /**
     * Creates a builder for animations on the wrapped view.
     *
     * @return a new AnimatorBuilder
     */
    public ViewAnimator.AnimatorBuilder animate() {
        return new ViewAnimator.AnimatorBuilder(this);
    }

    /**
     * AnimatorBuilder is a builder to help append animations
     */
    public static class AnimatorBuilder {
        /**
         * The animator of the wrapped view
         */
        public final ViewPropertyAnimatorCompat animator;
        /**
         * The ViewAnimator this builder was created from
         */
        public final ViewAnimator owner;
        /**
         * State handed to the listener's end callback
         */
        public Tag state;
        /**
         * The action run from the listener's start callback
         */
        public StartAction action;

        /**
         * Creates the animator of the given ViewAnimator's view and attaches the listener
         *
         * @param viewAnimator the ViewAnimator whose view is animated
         */
        public AnimatorBuilder(ViewAnimator viewAnimator) {
            // Each builder attaches its own listener that holds the builder itself, so action and
            // state assigned later are read when a callback fires, not when the listener is made.
            this.animator = ViewCompat.animate(viewAnimator.view);
            this.owner = viewAnimator;
            this.animator.setListener(new AnimationListener(this));
        }

        /**
         * Gives the animator of another view the start delay of this builder's view
         *
         * @param viewToCopy the view to build the new animator for
         * @return a new AnimatorBuilder for viewToCopy
         */
        public AnimatorBuilder copyStartDelay(android.view.View viewToCopy) {
            ViewAnimator animationHelperToCopy = new ViewAnimator(viewToCopy);
            AnimatorBuilder builderToCopy = new AnimatorBuilder(animationHelperToCopy);
            long startDelay = 0;
            // Start delay stays 0 when this builder has no view.
            View currentView = this.owner.view;
            if(currentView != null) {
                startDelay = currentView.animate().getStartDelay();
            }
            View viewToSet = builderToCopy.owner.view;
            if(viewToSet != null) {
                viewToSet.animate().setStartDelay(startDelay);
            }
            // The returned builder wraps the same ViewAnimator as builderToCopy, so the delay set
            // above applies to the view it animates.
            return new AnimatorBuilder(animationHelperToCopy);
        }

        /**
         * Sets the view's first value directly and animates the second one
         *
         * @param translateX value set on the view directly
         * @param translateY value handed to the animator
         * @return owner AnimatorBuilder
         */
        public AnimatorBuilder setTranslation(float translateX, float translateY) {
            // Only the first value depends on owner.view; the second still goes to the animator
            // when the view is null.
            if (owner.view != null) {
                ViewCompat.setTranslationX(owner.view, translateX);
            }
            animator.translationY(translateY);
            return this;
        }

        /**
         * The listener attached to the animator of a builder
         */
        public static class AnimationListener implements ViewPropertyAnimatorListener {
            public ViewAnimator.AnimatorBuilder builder;

            public AnimationListener(ViewAnimator.AnimatorBuilder builder) {
                this.builder = builder;
            }

            @Override
            public void onAnimationCancel(View view) {
            }

            @Override
            public void onAnimationStart(View view) {
                ViewAnimator.AnimatorBuilder animatorBuilder = builder;
                // Nothing runs until an action has been assigned to the builder.
                if (animatorBuilder != null && animatorBuilder.action != null) {
                    animatorBuilder.action.start();
                }
            }

            @Override
            public void onAnimationEnd(View view) {
                ViewAnimator.AnimatorBuilder animatorBuilder = builder;
                if (animatorBuilder != null && animatorBuilder.state != null) {
                    // Marks the overlay as done and restores the system bars
                    OverlayTag tag = (OverlayTag) animatorBuilder.state;
                    PlayerOverlay overlay = tag.source.outer;
                    overlay.animationDone = true;
                    overlay.handler.sendEmptyMessage(PlayerOverlay.MESSAGE_SHOWN);
                    // setNavigationBarColor exists from API 21; older devices skip the colour and
                    // only reset the flags below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tag.source.outer.activity.getWindow().setNavigationBarColor(tag.source.outer.getResources().getColor(R.color.colorblack));
                    }
                    // Visibility 0 clears every system UI flag, so bars hidden while the overlay
                    // showed come back.
                    tag.source.outer.activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }
        }
    }
}
