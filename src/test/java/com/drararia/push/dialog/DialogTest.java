/*
 * Drives the push dialogs inside a live Activity. ConfirmDialog must run its onDismiss hook and
 * then the listener for the button pressed, hide its cancel button when built with false, and
 * close on the back key. ShotsDialog must page through screenshots with a CirclePageIndicator that
 * marks the current page. The calls list records every hook and listener call in order, and JUnit
 * gives each test a fresh list and activity.
 */
package com.drararia.push.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.drararia.push.R;
import com.drararia.push.view.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ConfirmDialog confirm(boolean cancelVisible) {
        // The anonymous subclass overrides onDismiss so the test can see when the dialog runs it
        // relative to the listener.
        ConfirmDialog dialog = new ConfirmDialog(activity, "标题", "内容", cancelVisible) {
            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }
        };
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            public void onCancel() {
                calls.add("cancel");
            }

            public void onSure() {
                calls.add("sure");
            }
        });
        dialog.show();
        // Idling the main looper runs whatever showing the dialog posted, so the assertions see it
        // on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmDialogAnswersSureAndCancelAndHidesCancelWhenAsked() {
        ConfirmDialog dialog = confirm(true);
        assertTrue(dialog.isShowing());
        dialog.getSureButton().performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.getCancelButton().performClick();
        // Each button click records "dismiss" before its own listener call, so the list alternates
        // dismiss with sure or cancel.
        assertEquals(Arrays.asList("dismiss", "sure", "dismiss", "cancel"), calls);
        assertEquals(View.GONE, confirm(false).getCancelButton().getVisibility());
    }

    @Test
    public void backKeyDismissesThePopup() {
        ConfirmDialog dialog = confirm(true);
        // The back key goes to the content view; it only dismisses, with no call to onCancel.
        dialog.contentView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("dismiss"), calls);
    }

    @Test
    public void shotsDialogPagesFromTheTappedShotWithItsIndicator() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        ShotsDialog dialog = new ShotsDialog(activity, 1, Arrays.asList("http://a/1.png", "http://a/2.png", "http://a/3.png"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        final List<Integer> circles = new ArrayList<Integer>();
        CirclePageIndicator indicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator);
        // The Canvas subclass records the paint colour of every circle the indicator draws, in
        // drawing order.
        indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(paint.getColor());
            }
        });
        int fill = Color.parseColor("#ffae00"), stroke = Color.parseColor("#b6b6b6");
        // With page 2 of three selected, three circles are recorded, with the fill colour last.
        assertEquals(Arrays.asList(stroke, stroke, fill), circles);
        dialog.findViewById(1002).performClick();
        assertFalse(dialog.isShowing());
    }
}
