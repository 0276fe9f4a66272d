package com.drararia.push.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The detail screen's horizontal strip that holds the row of screenshots.
 */
public class ScreenShotHorizontalScrollView extends HorizontalScrollView {

    public ScreenShotHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
