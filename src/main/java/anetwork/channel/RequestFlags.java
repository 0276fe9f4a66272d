/*
 * Single-bit flag values; for example, FLAG_RETRY combined with FLAG_SECURE gives 6.
 */
package anetwork.channel;

public class RequestFlags
{
    public static final byte FLAG_CACHE = 8;
    public static final byte FLAG_DEFAULT = 1;
    /**
     * 31 is 1+2+4+8+16, so the mask covers the five low bits.
     */
    public static final byte FLAG_MASK = 31;
    public static final byte FLAG_RETRY = 2;
    public static final byte FLAG_SECURE = 4;
}
