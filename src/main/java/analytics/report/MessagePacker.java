/*
 * Frames one serialized report as the format byte, the app key and device id as modified UTF-8
 * strings, a 4-byte length and the payload, which is deflated first for format 2. create and
 * createAlt differ only in the format. The device id is read once at construction, and toBytes
 * rebuilds the whole frame on each call.
 */
package analytics.report;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * Packs a serialized report for the report server: a format byte (1 plain, 2 deflated), the app
 * key, the device id, then the payload's length and bytes. The alternate packer deflates the
 * payload.
 */
public class MessagePacker {

    static final int FORMAT_PLAIN = 1;
    static final int FORMAT_DEFLATED = 2;

    private final int format;
    private final String appkey;
    private final String deviceId;
    private final byte[] data;

    private MessagePacker(Context context, int format, String appkey, byte[] data) {
        this.format = format;
        // A null app key becomes the empty string, since writeUTF throws on null.
        this.appkey = appkey == null ? "" : appkey;
        this.deviceId = DeviceInfo.getId(context);
        this.data = data;
    }

    public static MessagePacker create(Context context, String appkey, byte[] data) {
        return new MessagePacker(context, FORMAT_PLAIN, appkey, data);
    }

    public static MessagePacker createAlt(Context context, String appkey, byte[] data) {
        return new MessagePacker(context, FORMAT_DEFLATED, appkey, data);
    }

    public byte[] toBytes() {
        try {
            byte[] payload = data;
            if (format == FORMAT_DEFLATED) {
                ByteArrayOutputStream deflated = new ByteArrayOutputStream();
                DeflaterOutputStream out = new DeflaterOutputStream(deflated);
                out.write(data);
                // Closing finishes the deflate stream; taking the bytes before close would miss
                // its last block.
                out.close();
                payload = deflated.toByteArray();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(format);
            out.writeUTF(appkey);
            out.writeUTF(deviceId);
            // The length counts the bytes actually sent, so for the deflated format it is the
            // compressed size.
            out.writeInt(payload.length);
            out.write(payload);
            return bytes.toByteArray();
        } catch (IOException e) {
            // writeUTF throws for a string longer than 65535 encoded bytes, for example an
            // oversized app key; that is rethrown here unchecked.
            throw new IllegalStateException(e);
        }
    }
}
