// Stand-in for the vendor SDK's control-center reply (com.selnolia.control.center.tool.
// SelnoliaControlInfo), which ElementService passes through a Binder: its type (0 JSON in mJson,
// 1 an image file at mFilePath, 3 a saved file at mFilePath) and its content.
package com.selnolia.control.center.tool;

import android.os.Parcel;
import android.os.Parcelable;

public class SelnoliaControlInfo implements Parcelable {
    public int mType;
    public String mJson;
    public String mFilePath;

    public SelnoliaControlInfo() {
    }

    public SelnoliaControlInfo(int type) {
        mType = type;
    }

    private SelnoliaControlInfo(Parcel parcel) {
        mType = parcel.readInt();
        mJson = parcel.readString();
        mFilePath = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mType);
        parcel.writeString(mJson);
        parcel.writeString(mFilePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelnoliaControlInfo> CREATOR = new Creator<SelnoliaControlInfo>() {
        @Override
        public SelnoliaControlInfo createFromParcel(Parcel parcel) {
            return new SelnoliaControlInfo(parcel);
        }

        @Override
        public SelnoliaControlInfo[] newArray(int size) {
            return new SelnoliaControlInfo[size];
        }
    };
}
