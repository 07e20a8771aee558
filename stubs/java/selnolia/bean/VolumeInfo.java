// Stand-in for the vendor SDK's copy of the platform's hidden android.os.storage.VolumeInfo
// (selnolia.bean.VolumeInfo), read by reflection like its DiskInfo beside it: the volume id that
// a format request names.
package selnolia.bean;

import java.lang.reflect.Field;

public class VolumeInfo {
    private String id;

    public VolumeInfo(Object info) {
        try {
            Field field = Class.forName("android.os.storage.VolumeInfo").getField("id");
            id = (String) field.get(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }
}
