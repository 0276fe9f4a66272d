/*
 * Robolectric tests of the analytics report path: identifier providers and the tracker that saves
 * them, report policy modes, send-latency checks, uploads that store unsent reports and apply
 * server settings, queued dispatch to a stub server, and the shared database handle. Before each
 * test five singletons are cleared by reflection, so no object made by an earlier test in the same
 * process carries over. Tests that need the network start or stop StubServer themselves.
 */
package analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ReportRoutes;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[] {ReportPolicy.class, SendLatencyPolicy.class, ConfigManager.class,
                IdTracker.class, DatabaseManager.class}) {
            // Each listed class must declare a static "instance" field, or getDeclaredField throws
            // and setup fails; the null target works because the field is static.
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private int storedReports() {
        String[] names = new File(context.getFilesDir(), "report_cache").list();
        return names == null ? 0 : names.length;
    }

    private void drainQueue() throws InterruptedException {
        // Opened by the callback passed below; if that has not run within 20 seconds, await
        // returns false and the assertion fails.
        CountDownLatch done = new CountDownLatch(1);
        com.umeng.analytics.h.a(context).j().a(new com.umeng.analytics.g() {
            @Override
            public void a() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    private static Envelope envelopeWithSession() {
        Envelope envelope = new Envelope();
        envelope.body.sessions.add(new Envelope.Payload());
        envelope.body.details = Collections.singletonMap("page", "home");
        return envelope;
    }

    @Test
    public void idProviderKeepsNormalizedIdAndLastTenChanges() {
        AndroidIdProvider provider = new AndroidIdProvider(context);
        // Surrounding spaces are trimmed, so " first " is stored as "first".
        setAndroidId(" first ");
        assertTrue(provider.updateIfChanged());
        assertEquals("first", provider.getRecord().getIdentity());
        // The current id, "0", "Unknown" and a blank id must each count as no change.
        for (String ignored : new String[] {"first", "0", "Unknown", " "}) {
            setAndroidId(ignored);
            assertFalse(provider.updateIfChanged());
        }
        // Eleven new ids after "first" make twelve changes, so the version reads 12 while the
        // history keeps only the last ten.
        for (int i = 2; i <= 12; i++) {
            setAndroidId("id" + i);
            assertTrue(provider.updateIfChanged());
        }
        assertEquals(12, provider.getRecord().getVersion());
        assertEquals(10, provider.getHistory().size());
        assertTrue(provider.needsRefresh());
    }

    @Test
    public void idfaProviderRecordsTheAdvertisingIdKeptAcrossStarts() {
        IdfaProvider provider = new IdfaProvider(context);
        assertTrue(provider.updateIfChanged());
        String id = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        assertEquals(id, provider.getRecord().getIdentity());
        // A second provider on the same context plays a restart and must settle on the same
        // advertising id.
        IdfaProvider restarted = new IdfaProvider(context);
        restarted.updateIfChanged();
        assertEquals(id, restarted.getRecord().getIdentity());
    }

    @Test
    public void trackerSnapshotIsRestoredOnceMarkedSent() throws Exception {
        setAndroidId("device-a");
        IdTracker tracker = IdTracker.getInstance(context);
        tracker.refresh();
        tracker.markSent();

        // Clearing the singletons again plays a restart, and the new tracker must read back what
        // was marked sent.
        resetSingletons();
        IdPayload restored = IdTracker.getInstance(context).getPayload();
        assertEquals("device-a", restored.getRecords().get("android_id").getIdentity());
        assertEquals(3, restored.getHistory().size());
    }

    @Test
    public void reportPolicyModesTrimEnvelopesAndSetIntervals() {
        ReportPolicy policy = ReportPolicy.getInstance(context);
        Envelope envelope = envelopeWithSession();
        // Before any setPolicyMode call, details stay and both the interval and the retry delay
        // are 0.
        policy.applyPolicy(envelope, context);
        assertEquals(0L, policy.getInterval());
        assertEquals(0L, policy.getRetryDelay());
        assertNotNull(envelope.body.details);

        policy.setPolicyMode(1);
        policy.applyPolicy(envelope, context);
        assertEquals(1, envelope.body.sessions.size());
        assertNull(envelope.body.details);
        // Mode 1 keeps the one session but drops details; 14400000 ms is 4 hours and 300000 ms is
        // 5 minutes.
        assertEquals(14400000L, policy.getInterval());
        assertEquals(300000L, policy.getRetryDelay());

        policy.setPolicyMode(2);
        policy.applyPolicy(envelope, context);
        Envelope.Payload record = envelope.body.sessions.get(0);
        assertEquals(DeviceInfo.getId(context), record.id);
        // Mode 2 stamps the session with the device id and a 60000 ms span; 28800000 ms is 8
        // hours.
        assertEquals(60000L, record.endTime - record.startTime);
        assertEquals(28800000L, policy.getInterval());

        policy.setPolicyMode(3);
        // Mode 3 is overwritten by 4 before any apply; mode 4 drops the sessions and sets 86400000
        // ms, one day.
        policy.setPolicyMode(4);
        policy.applyPolicy(envelope, context);
        assertNull(envelope.body.sessions);
        assertEquals(86400000L, policy.getInterval());
    }

    @Test
    public void shouldReportFollowsTimeSinceLastReport() {
        SessionState state = new SessionState();
        SendLatencyPolicy policy = SendLatencyPolicy.getInstance(context, state);
        assertTrue(policy.shouldReport());
        long latency = policy.getLastResult();
        assertTrue(latency >= 0 && latency < 10000);

        ConfigManager config = ConfigManager.getInstance(context);
        config.update(Map.of("latent_window", "7"));
        policy.onConfigUpdated(config.getConfig());
        assertTrue(policy.shouldReport());
        // A latent_window of "7" must keep the latency below 7.
        assertTrue(policy.getLastResult() < 7);

        config.update(Map.of("send_interval", String.valueOf(Long.MAX_VALUE)));
        policy.onConfigUpdated(config.getConfig());
        assertTrue(policy.shouldReport());
        // A send_interval of Long.MAX_VALUE still reports, with a latency of 0.
        assertEquals(0L, policy.getLastResult());

        state.setBusy(true);
        assertFalse(policy.shouldReport());
        state.setBusy(false);
        state.onSendFinished();
        // A busy state blocks reporting, and so does a send that has just finished.
        assertFalse(policy.shouldReport());
    }

    @Test
    public void uploadStoresUnansweredReportsAndAppliesAcceptedConfig() throws Exception {
        SessionState state = new SessionState();
        ReportUploader uploader = new ReportUploader(context, state);
        uploader.setConfigListener(ReportPolicy.getInstance(context));
        ApplicationInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        String appKey = info.metaData.getString("UMENG_APPKEY");
        // Removing UMENG_APPKEY from the mutable package info makes the middle uploads run without
        // a key; it is put back before the last one.
        info.metaData.remove("UMENG_APPKEY");

        StubServer.stop();
        uploader.setEnvelope(envelopeWithSession());
        uploader.upload();
        // With the server down, the failed upload is stored as one file and the state is marked
        // dirty. With storing skipped, a second failure adds no file, and no report time is set.
        assertEquals(1, storedReports());
        assertTrue(state.isDirty());
        uploader.setSkipStore(true);
        uploader.upload();
        assertEquals(1, storedReports());
        assertEquals(0L, state.getLastReportTime());

        StubServer.start();
        uploader.upload();
        // With the server up but no key, a report time is recorded, yet the state stays dirty, no
        // report_ids file appears and the policy turns off.
        assertTrue(state.getLastReportTime() > 0);
        assertTrue(state.isDirty());
        assertFalse(new File(context.getFilesDir(), "report_ids").exists());
        assertFalse(ReportPolicy.getInstance(context).isEnabled());

        info.metaData.putString("UMENG_APPKEY", appKey);
        Envelope.pendingSince = 5;
        uploader.setAltEncode(true);
        // With the key back and the alternative encoding, the upload clears the dirty flag, resets
        // pendingSince from 5 to 0 and writes report_ids. It also applies the stub server's
        // settings: a 4-hour interval and the saved send_interval.
        uploader.upload();
        assertFalse(state.isDirty());
        assertEquals(0L, Envelope.pendingSince);
        assertTrue(new File(context.getFilesDir(), "report_ids").exists());
        assertEquals(14400000L, ReportPolicy.getInstance(context).getInterval());
        assertEquals(ReportRoutes.SETTINGS.get("send_interval"),
                SharedPrefsHelper.getPrefs(context, ConfigManager.PREFS_NAME).getString("send_interval", null));
    }

    @Test
    public void dispatchedReportsAndConfigRequestsReachTheServer() throws Exception {
        StubServer.start();
        List<String> received = StubServer.received.computeIfAbsent("/report", k -> new java.util.ArrayList<>());
        // Counts from the list's current size, so requests from earlier tests do not affect the
        // expected rise of two: the dispatched report and the upload.
        int before = received.size();
        new ReportDispatcher(context, new SessionState()).dispatch(new ReportItem(envelopeWithSession()));
        new ReportUploader(context, new SessionState()).upload();
        drainQueue();
        drainQueue();
        assertEquals(before + 2, received.size());
    }

    @Test
    public void databaseManagerSharesOneHandleUntilTheLastClose() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        SQLiteDatabase first = manager.openWritableDatabase();
        assertSame(first, manager.openReadableDatabase());
        manager.closeDatabase();
        // Two opens are counted, so the first close keeps the shared handle open and only the
        // second closes it.
        assertTrue(first.isOpen());
        manager.closeDatabase();
        assertFalse(first.isOpen());
    }
}
