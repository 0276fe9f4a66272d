/*
 * Animates an AnimatedProgressBar's drawn progress from a start value toward a target. Each frame
 * it writes the interpolated value into the bar and redraws it. At the very end of the run, once
 * the bar's real progress is at least 100, it tells the bar that loading is complete.
 */
package com.drararia.browser.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ProgressAnimation extends Animation {
    final int startProgress;
    final int deltaProgress;
    final int targetProgress;
    final AnimatedProgressBar progressBar;

    ProgressAnimation(AnimatedProgressBar bar, int start, int delta, int target) {
        progressBar = bar;
        startProgress = start;
        deltaProgress = delta;
        targetProgress = target;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Steps linearly from the start value: start 20, delta 40 and time 0.5 give 20 + 20 = 40.
        // Values past the target are skipped, so the drawn bar never overshoots.
        int current = startProgress + (int) (deltaProgress * interpolatedTime);
        if (current <= targetProgress) {
            progressBar.currentProgress = current;
            progressBar.invalidate();
        }
        // animation has reached its end and loading is complete
        if (1.0f - interpolatedTime < 0.0005 && progressBar.progress >= 100) {
            progressBar.onProgressComplete();
        }
    }

    /**
     * Only the drawn progress changes, so the view's layout bounds stay untouched.
     */
    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
