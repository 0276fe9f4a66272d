package com.drararia.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.umeng.message.PushAgent;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import server.StubServer;

/**
 * The program's start (README "Start"): starts the stand-in server unless one listens, starts the
 * manifest's launcher (or, given -Dpush=FILE, delivers that push message), runs the main looper
 * through each screen it opens, then prints the screen that shows with its visible texts and
 * writes its screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity shown;
        if (System.getProperty("push") != null) {
            shown = push(app, System.getProperty("push"));
            if (shown == null) {
                System.out.println("No screen opens for this push message.");
                return;
            }
        } else {
            shown = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }
        System.out.println("Showing: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * -Dpush=FILE: hands the push message in FILE (JSON) to the push SDK, which starts the app's
     * push service with it, runs that service and follows the screen it opens, if any. As on a
     * device, an intent that no activity handles is not found.
     */
    static Activity push(Application app, String file) throws Exception {
        shadowOf(app).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idle();
        PushAgent.getInstance(app).deliver(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create().startCommand(0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        return opened == null ? null : follow(opened.setComponent(opened.resolveActivity(app.getPackageManager())));
    }

    /**
     * Starts the activity for the intent and runs the main looper (clock and real time together,
     * so background loads finish) until 5 seconds pass without it starting another; an activity
     * it starts is followed the same way. Answers the last one.
     */
    static Activity follow(Intent intent) throws Exception {
        Activity activity = launch(intent);
        for (int quiet = 0; quiet < 100; quiet++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
                quiet = 0;
            }
        }
        return activity;
    }

    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
