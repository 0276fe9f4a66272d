/*
 * Supplies the raw device identifier from DeviceInfo.getMd5DeviceId, handing the key idmd5 to the
 * StoredIdProvider base class, which calls this fetchRawId override for the value.
 */
package analytics.report;

import android.content.Context;

public class Md5IdProvider extends StoredIdProvider {

    private Context context;
    private static final String MD5_KEY = "idmd5";
    
    public Md5IdProvider(Context context) {
        super(MD5_KEY);
        this.context = context;
    }
    
    @Override
    public String fetchRawId() {
        return DeviceInfo.getMd5DeviceId(context);
    }

}
