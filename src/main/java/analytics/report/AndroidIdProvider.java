/*
 * Feeds the Android secure-settings ID into the stored-ID update logic under its own source key.
 */
package analytics.report;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdProvider extends StoredIdProvider {

    private static final String ANDROID_ID_KEY = "android_id";
    private Context context;

    public AndroidIdProvider(Context context) {
        super(ANDROID_ID_KEY);
        this.context = context;
    }


    @Override
    public String fetchRawId() {
        String deviceId = null;
        // A failed lookup is swallowed, and the null result makes updateRecord skip the change.
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return deviceId;
    }

}
