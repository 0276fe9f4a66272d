/*
 * Feeds the advertising ID from AdvertisingIdHelper into the stored-ID update logic under its own
 * source key.
 */
package analytics.report;

import android.content.Context;

public class IdfaProvider extends StoredIdProvider {

    private static final String IDFA_KEY = "idfa";
    private Context context;

    public IdfaProvider(Context context) {
        super(IDFA_KEY);
        this.context = context;
    }

    @Override
    public String fetchRawId() {
        final String advertisingId = AdvertisingIdHelper.getAdvertisingId(context);
        // A null ID becomes empty, which normalizeId still rejects.
        return advertisingId == null ? "" : advertisingId;
    }

}
