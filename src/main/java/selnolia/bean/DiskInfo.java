/*
 * Copies the six public fields of the platform's android.os.storage.DiskInfo class into a plain
 * object through reflection. The static block looks up the Field handles once, when the class
 * loads. Each constructor call then reads those handles from the object it is given. Any lookup or
 * read failure is only printed, so the affected values keep their Java defaults (null or 0).
 */
package selnolia.bean;

import java.lang.reflect.Field;

public class DiskInfo
{
    /**
     * Set in declaration order by the static block. If the class or any field is not found, that
     * handle and all later ones stay null, and the constructor's first read of a null handle
     * throws.
     */
    private static Field ID;
    private static Field FLAGS;
    private static Field SIZE;
    private static Field LABEL;
    private static Field VOLUMECOUNT;
    private static Field SYSPATH;

    static {
        try{
            Class<?> c = Class.forName("android.os.storage.DiskInfo");
            ID = c.getField("id");
            FLAGS = c.getField("flags");
            SIZE = c.getField("size");
            LABEL = c.getField("label");
            VOLUMECOUNT = c.getField("volumeCount");
            SYSPATH = c.getField("sysPath");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    String id;
    int flags;
    long size;
    String label;
    int volumeCount;
    String sysPath;

    /**
     * Reads in declaration order. If one read fails, that field and the ones after it keep their
     * defaults, while earlier fields keep what was read. For example, a failure on SIZE leaves id
     * and flags filled but size, label, volumeCount and sysPath unset.
     */
    public DiskInfo(Object info){
        try {
            id = (String) ID.get(info);
            flags = FLAGS.getInt(info);
            size = SIZE.getLong(info);
            label = (String) LABEL.get(info);
            volumeCount = VOLUMECOUNT.getInt(info);
            sysPath = (String) SYSPATH.get(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFlags() {
        return flags;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public long getSize() {
        return size;
    }

    public String getSysPath() {
        return sysPath;
    }

    public int getVolumeCount() {
        return volumeCount;
    }

    @Override
    public String toString() {
        return "DiskInfo{" +
                "id='" + id + '\'' +
                ", flags=" + flags +
                ", size=" + size +
                ", label='" + label + '\'' +
                ", volumeCount=" + volumeCount +
                ", sysPath='" + sysPath + '\'' +
                '}';
    }
}
