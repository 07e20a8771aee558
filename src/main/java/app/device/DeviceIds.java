/*
 * Supplies a device identifier: the telephony device ID or subscriber ID when the platform returns
 * one, otherwise a new random 24-character Base64 token built from four ints packed through
 * IntByteCodec.
 */
package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Random;

public class DeviceIds {

    public static String getImei(Context context) {
        String s1 = null;
        // Leaving the labeled block early keeps the value from getDeviceId; a null context, a null
        // manager or any thrown exception, such as a SecurityException, ends with s1 null.
        context:{
            if (context != null) {
                try {
                    TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
                    if (telephonymanager != null) {
                        s1 = telephonymanager.getDeviceId();
                        break context;
                    }
                } catch (Exception exception) {
                }
                s1 = null;
                break context;
            }
            s1 = null;
        }
        // An empty or null ID is replaced by getUniqueID, so the result is never empty, but that
        // fallback differs on every call.
        if (TextUtils.isEmpty(s1)) {
            s1 = getUniqueID();
        }
        return s1;
    }

    public static String getImsi(Context context) {
        String s1 = null;
        context:{
            if (context != null) {
                try {
                    TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
                    if (telephonymanager != null) {
                        s1 = telephonymanager.getSubscriberId();
                        break context;
                    }
                } catch (Exception exception) {
                }
                s1 = null;
                break context;
            }
            s1 = null;
        }
        // Same fallback as getImei: a missing subscriber ID yields a new random token on each
        // call.
        if (TextUtils.isEmpty(s1)) {
            s1 = getUniqueID();
        }
        return s1;
    }

    /**
     * The 16 bytes are epoch seconds cut to int, the low 32 bits of nanoTime, then two random
     * ints. Each is big-endian, and the whole is passed to Base64.encodeToString with 2 (NO_WRAP).
     */
    public static final String getUniqueID() {
        int i = (int) (System.currentTimeMillis() / 1000L);
        int j = (int) System.nanoTime();
        int k = (new Random()).nextInt();
        int l = (new Random()).nextInt();
        byte abyte0[] = IntByteCodec.getBytes(i);
        byte abyte1[] = IntByteCodec.getBytes(j);
        byte abyte2[] = IntByteCodec.getBytes(k);
        byte abyte3[] = IntByteCodec.getBytes(l);
        // Four 4-byte slots at offsets 0, 4, 8 and 12; 16 bytes encode to 24 Base64 characters,
        // the last two being padding.
        byte abyte4[] = new byte[16];
        System.arraycopy(abyte0, 0, abyte4, 0, 4);
        System.arraycopy(abyte1, 0, abyte4, 4, 4);
        System.arraycopy(abyte2, 0, abyte4, 8, 4);
        System.arraycopy(abyte3, 0, abyte4, 12, 4);
        return Base64.encodeToString(abyte4, 2);
    }
}
