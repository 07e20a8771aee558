/*
 * Decodes a Parcel filled by native code into a string; null, empty or literal "null" data gives
 * null.
 */
package com.selnolia.media;

import android.os.Parcel;

public class MediaInfo {

    public static String fromParcel(Parcel parcel) {
        if (parcel == null) {
            return null;
        }
        // Rewinds first, since reading starts at the current position.
        parcel.setDataPosition(0);

        int dataAvailable = parcel.dataAvail();
        if (dataAvailable == 0) {
            return null;
        }

        return readString(parcel);
    }

    private static String readString(Parcel parcel) {
        // An int length precedes a length-prefixed byte array; length must not exceed that array's
        // size.
        int length = parcel.readInt();
        byte[] buffer = parcel.createByteArray();
        if (buffer != null) {
            String info = new String(buffer, 0, length);
            if (!info.equals("null")) {
                return info;
            }
        }
        return null;
    }

}
