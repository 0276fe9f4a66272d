package analytics.report;

import android.content.Context;

/**
 * The advertising id is Google Play services' to give, and this app carries no Play services
 * client: there is none to read, so IdfaProvider records nothing.
 */
public class AdvertisingIdHelper {

    public static String getAdvertisingId(Context context) {
        return null;
    }
}
