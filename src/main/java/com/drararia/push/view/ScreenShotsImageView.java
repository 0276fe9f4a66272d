package com.drararia.push.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One screenshot in the detail screen's strip; its tag is the screenshot's index.
 */
public class ScreenShotsImageView extends ImageView {

    public ScreenShotsImageView(Context context) {
        super(context);
    }
}
