// Stand-in for the vendor SDK's player settings (devices.PlayerSettings): whether the box plays
// through its ExoPlayer build, which the box tells by the same system property the app reads.
package devices;

import java.lang.reflect.Method;

public class PlayerSettings {

    public static boolean isExoPlayer() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return "1".equals(get.invoke(c, "ro.selnolia.exoplay.enable", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
