package analytics.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * The device id: the Android id, or else an id made once and kept in the general preferences.
 */
public class DeviceInfo {

    private static final String GENERATED_ID_KEY = "generated_device_id";

    public static String getId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = SharedPrefsHelper.getPrefs(context);
            id = prefs.getString(GENERATED_ID_KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(GENERATED_ID_KEY, id).apply();
            }
        }
        return id;
    }

    /** The MD5 of the device id, 32 hex digits. */
    public static String getMd5DeviceId(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(getId(context).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }
}
