/*
 * Reads a string from a parcel laid out as an int length followed by a byte array, rewinding to
 * the start first. A null or empty parcel, a missing array or the literal text "null" all yield
 * null.
 */
package com.selnolia.media;

import android.os.Parcel;

public class BdInfo {
    /**
     * 解析传送过来的数据
     *
     * @param parcel 数据包
     * @return 如果是BdInfo则返回有效数据，如果不是会返回null
     */
    public static String fromParcel(Parcel parcel) {
        if (parcel == null) {
            return null;
        }
        parcel.setDataPosition(0);
        if (parcel.dataAvail() == 0) {
            return null;
        }
        return readString(parcel);
    }


    private static String readString(Parcel parcel) {
        int length = parcel.readInt();
        byte[] bytes = parcel.createByteArray();

        if (bytes != null) {
            // Decodes the first length bytes with the platform default charset; a length beyond
            // the array's size throws.
            String info = new String(bytes, 0, length);
            if (!info.equals("null")){
                return info;
            }
        }
        return null;
    }


}
