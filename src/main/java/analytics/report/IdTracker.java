/*
 * Keeps three id sources in a fixed order and builds an IdPayload snapshot of their records and
 * histories. On first use it reads the snapshot saved in the report_ids file and lets each source
 * restore from it. refresh updates the sources that ask for it, and markSent overwrites the file
 * with the current snapshot. refresh, getPayload and markSent synchronize on the one instance, so
 * they never interleave.
 */
package analytics.report;

import android.content.Context;

import com.drararia.analytics.Logger;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the device's id sources. The snapshot last marked sent is kept in a file and restores
 * them on start.
 */
public class IdTracker {

    private static final String FILE_NAME = "report_ids";
    private static IdTracker instance;

    private final File file;
    private final List<StoredIdProvider> providers;

    private IdTracker(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
        providers = Arrays.asList(new AndroidIdProvider(context), new IdfaProvider(context),
                new Md5IdProvider(context));
        // With no file, as on first run, the sources keep their starting state; a file that fails
        // to read is logged and likewise ignored.
        if (file.isFile()) {
            try {
                IdPayload payload = new IdPayload();
                new TDeserializer().deserialize(payload, Files.readAllBytes(file.toPath()));
                for (StoredIdProvider provider : providers) {
                    provider.restoreFrom(payload);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    public static synchronized IdTracker getInstance(Context context) {
        if (instance == null) {
            instance = new IdTracker(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void refresh() {
        for (StoredIdProvider provider : providers) {
            // Only sources that say they need a refresh are asked to check for a change.
            if (provider.needsRefresh()) {
                provider.updateIfChanged();
            }
        }
    }

    public synchronized IdPayload getPayload() {
        IdPayload payload = new IdPayload();
        for (StoredIdProvider provider : providers) {
            // Sources without a record or history add nothing, so the snapshot can hold fewer than
            // three records.
            if (provider.getRecord() != null) {
                payload.getRecords().put(provider.getSourceKey(), provider.getRecord());
            }
            if (provider.getHistory() != null) {
                payload.getHistory().addAll(provider.getHistory());
            }
        }
        return payload;
    }

    /** Keeps the snapshot the server has accepted. */
    public synchronized void markSent() {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(new TSerializer().serialize(getPayload()));
            out.close();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
