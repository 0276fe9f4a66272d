/*
 * Converts Serializable objects to and from text. Java object serialization bytes are written as
 * two letters per byte, each from 'a' to 'p', and are read back the same way.
 */
package analytics.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeUtil {

    /**
     * Null input gives an empty string, while a serialization failure gives null, so callers can
     * tell the two apart.
     */
    public static String serialize(Serializable s) {
        String hexRet = "";
        if (s == null) {
            return hexRet;
        }
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);

            objOut.writeObject(s);
            objOut.close();
            hexRet = toHex(byteOut.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            hexRet = null;
        }
        return hexRet;
    }

    /**
     * Null or empty input, and any decode or read failure, all return null.
     */
    public static Object deserialize(String hexStr) {
        Object retObj = null;
        if (hexStr == null || hexStr.length() == 0) {
            return retObj;
        }
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(fromHex(hexStr));
            ObjectInputStream objIn = new ObjectInputStream(byteIn);

            retObj = objIn.readObject();

        } catch (Exception e) {
        }
        return retObj;
    }
    
    // each nibble is written as a letter from 'a' to 'p'
    public static String toHex(byte[] bytes) {
        StringBuffer hexSB = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension for negative bytes; 0x3C becomes "dm",
            // since the high nibble 3 maps to 'd' and the low nibble 12 to 'm'.
            hexSB.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            hexSB.append((char) ((bytes[i] & 0xF) + ((int) 'a')));
        }
        return hexSB.toString();
    }

    /**
     * Expects an even-length string of letters 'a' to 'p'. An odd length makes charAt(i + 1)
     * throw. For example, "dm" gives (3 << 4) + 12 = 0x3C.
     */
    public static byte[] fromHex(String hexStr) {
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length(); i = i + 2) {
            char h = hexStr.charAt(i);
            bytes[i / 2] = (byte) ((h - (int) 'a') << 4);
            char l = hexStr.charAt(i + 1);
            bytes[i / 2] += (l - (int) 'a');
        }
        return bytes;
    }
}
