/*
 * Holds the attributes of one physical storage partition (path, label, UUID, type and an SSD flag)
 * and moves them between components, either by Java serialization or by Android Parcel. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package selnolia.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 设备-物理分区属性信息类
 *
 */

public class BlockInfo implements Serializable, Parcelable {
    /**
     * Fixed serialization version; changing the field set without bumping this can break reading
     * of previously serialized objects.
     */
    private static final long serialVersionUID = 1L;

    String path = null;
    String label = null;
    String uuid = null;
    String type = null;
    /**
     * Not set by either public constructor that takes strings; callers must use setSSD, otherwise
     * it stays false.
     */
    boolean ssd = false;
    public BlockInfo(String path, String label, String uuid, String type) {
        this.path = path;
        this.label = label;
        this.uuid = uuid;
        this.type = type;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeString(label);
        parcel.writeString(uuid);
        parcel.writeString(type);
        // The boolean is sent as 1 for true and 0 for false, because the Parcel calls used here
        // have no boolean form.
        parcel.writeInt(ssd?1:0);
    }

    public static final Creator<BlockInfo> CREATOR = new Creator<BlockInfo>() {
        public BlockInfo createFromParcel(Parcel parcel) {
            return new BlockInfo(parcel);
        }

        public BlockInfo[] newArray(int size) {
            return new BlockInfo[size];
        }

    };

    public BlockInfo(Parcel parcel) {
        path = parcel.readString();
        label = parcel.readString();
        uuid = parcel.readString();
        type = parcel.readString();
        // Any value other than 1, including a corrupt one, gives ssd false.
        int ss = parcel.readInt();
        if (ss==1) {
            ssd=true;
        }else
            ssd=false;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isSSD() {
        return ssd;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSSD(boolean is) {
        this.ssd = is;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "BlockInfo [path=" + path + ", label=" + label + ", uuid="
                + uuid + ", type=" + type + ", isSSD=" + ssd + "]";
    }
}
