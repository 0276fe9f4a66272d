/*
 * Draws nothing until it has a pager with an adapter, then one circle per adapter page. The
 * current circle is not read from the pager: it changes only through setCurrentItem, so the owner
 * must call that on page changes, for example from a listener passed to setOnPageChangeListener.
 * Every setter redraws the view.
 */
package com.drararia.push.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle a page of its ViewPager, centred in a row: the current page's circle filled, the
 * others outlined.
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentItem;
    private float radius = 5;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outlines the non-current circles; fillPaint keeps the default fill style.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /** Hands the listener to the pager, so it hears each page change. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // setViewPager must come first, as the listener goes to that pager.
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float spacing = radius * 3;
        // Centres the row: a width of 100, radius 5 and 3 pages give spacing 15 and centres at 35,
        // 50 and 65.
        float x = (getWidth() - (count - 1) * spacing) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * spacing, y, radius, i == currentItem ? fillPaint : strokePaint);
        }
    }
}
