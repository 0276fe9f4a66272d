/*
 * Fills a bar from the left across currentProgress percent of its width. setProgress sets the
 * target and starts a 300 ms ProgressAnimation from the drawn value to it; onProgressComplete
 * hides the view and zeroes both values.
 */
package com.drararia.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drararia.browser.R;

/**
 * A thin page-load progress bar that animates towards each new progress value and hides itself
 * once loading is complete.
 */
public class AnimatedProgressBar extends View {
    int currentProgress;
    int progress;
    private final Paint paint = new Paint();

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.browser_progress));
    }

    public void setProgress(int newProgress) {
        progress = newProgress;
        // A hidden bar starts again from 0, so a new load does not animate from the last page's
        // value.
        if (getVisibility() != VISIBLE) {
            currentProgress = 0;
        }
        setVisibility(VISIBLE);
        ProgressAnimation animation = new ProgressAnimation(this, currentProgress, newProgress - currentProgress, newProgress);
        animation.setDuration(300);
        startAnimation(animation);
    }

    void onProgressComplete() {
        setVisibility(GONE);
        currentProgress = 0;
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, currentProgress 50 on a 400 px wide view fills 0 to 200 px.
        canvas.drawRect(0, 0, getWidth() * currentProgress / 100f, getHeight(), paint);
    }
}
