/*
 * Static helpers that return private-mode SharedPreferences, either for a given file name or for
 * the fixed umeng_general_config file.
 */
package analytics.report;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    private static final String PREFS_NAME = "umeng_general_config";

    /**
     * The private constructor means only the static methods are used.
     */
    private SharedPrefsHelper() {
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

}
