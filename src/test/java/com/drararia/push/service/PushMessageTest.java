/*
 * Checks how MyPushIntentService turns a push message into a screen. Each test reads a sample
 * message from stubs/data/push/messages, hands it to PushAgent, runs the service started for it
 * and looks at the activity it starts. Several app ids lead to AppListActivity, one leads to
 * AppDetailActivity, and none leads to an intent resolving to BrowerseActivity. A message that is
 * not custom leads to no activity.
 */
package com.drararia.push.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.drararia.browser.BrowerseActivity;
import com.drararia.browser.R;
import com.drararia.push.activity.AppDetailActivity;
import com.drararia.push.activity.AppListActivity;
import com.umeng.message.PushAgent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands a sample message to the push SDK, runs the service it starts; answers the screen opened. */
    private Intent deliver(String name) throws Exception {
        // With checkActivities on, starting an activity the package manager cannot resolve fails,
        // so any intent returned names a real screen.
        shadowOf(app).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idle();
        PushAgent.getInstance(app).deliver(new String(
                Files.readAllBytes(Paths.get("stubs/data/push/messages", name)), StandardCharsets.UTF_8));
        // The service is built from the intent the SDK started and is given one start command,
        // with flags 0 and start id 1.
        Robolectric.buildService(MyPushIntentService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // Null means the service started no activity, which the last test expects.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void severalAppIdsOpenTheAppList() throws Exception {
        Intent intent = deliver("app-list.json");
        assertEquals(AppListActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[] {"1001", "1002"}, intent.getStringArrayExtra("dataa1"));
        // getIntExtra defaults to 0, so an absent "data3" extra fails here rather than passing.
        assertEquals(1, intent.getIntExtra("data3", 0));
    }

    @Test
    public void oneAppIdOpensTheAppDetail() throws Exception {
        Intent intent = deliver("app-detail.json");
        assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1003", intent.getStringExtra("dataa1"));
        assertEquals(2, intent.getIntExtra("data3", 0));
    }

    @Test
    public void noAppIdOpensTheBrowserAtItsPage() throws Exception {
        Intent intent = deliver("web.json");
        // The intent is resolved through the package manager rather than read from getComponent.
        // The activity is then built from it, and its WebView's last loaded URL is checked.
        assertEquals(BrowerseActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        BrowerseActivity activity = Robolectric.buildActivity(BrowerseActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://api.example:8089/push/news.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aMessageThatIsNotCustomOpensNothing() throws Exception {
        assertNull(deliver("notification.json"));
    }
}
