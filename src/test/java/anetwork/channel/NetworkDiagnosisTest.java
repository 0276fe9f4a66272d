/*
 * Runs NetworkDiagnosis under Robolectric and checks the single report it hands back for each
 * device state. diagnose() starts one run and blocks on a queue that the callback fills. The first
 * test builds up permission, network and process state step by step, so each later call sees the
 * earlier changes. The second test checks the per-host DNS, TCP and HTTP entries while the local
 * stub server is running.
 */
package anetwork.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosisTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Hands each report from the diagnosis thread to the waiting test. The hand-off through the
     * queue also makes the earlier reportThread write visible to the test thread.
     */
    final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    Thread reportThread;

    String diagnose() throws Exception {
        new NetworkDiagnosis(app, result -> {
            reportThread = Thread.currentThread();
            reports.add(result);
        }).start();
        // Gives null if no report arrives within 30 seconds.
        String report = reports.poll(30, TimeUnit.SECONDS);
        // The callback must run off the test thread, so start() has to do its work asynchronously.
        assertNotSame(Thread.currentThread(), reportThread);
        return report;
    }

    @Test
    public void eachStateWithoutANetworkIsReported() throws Exception {
        assertEquals("NETWORK_UNAUTHROIZED", diagnose());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NETWORK_UNCONNECTED", diagnose());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // The network is still absent here, so a cached-importance process is reported ahead of
        // the unconnected state.
        assertEquals("BACKGROUND ACTIVITY", diagnose());
    }

    @Test
    public void withANetworkTheTwentyOneResultsAreReported() throws Exception {
        StubServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        JSONObject results = new JSONObject(diagnose());
        assertEquals(21, results.length());
        for (String host : NetworkDiagnosis.HOSTS) {
            assertEquals("127.0.0.1", results.getString("dns " + host));
            assertTrue(results.toString(), results.getString("tcp " + host).endsWith(" ms"));
            assertEquals(results.toString(), 200, results.getInt("http " + host));
        }
    }
}
