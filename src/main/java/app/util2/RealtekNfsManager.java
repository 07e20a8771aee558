/*
 * Mounts and unmounts NFS shares through SelnoliaAppConfig's realtek_ calls. Mounting first probes
 * the share with MountNfsCheck and returns false if that fails, then backslash-escapes both paths
 * before the call. Any exception is printed and turns into false.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.selnolia.zd.init.SelnoliaAppConfig;

import java.io.File;

import selnolia.nfs.MountNfsCheck;

public class RealtekNfsManager extends BaseNfsManager {


    RealtekNfsManager(Context context) {
        super(context);
    }

    @Override
    public boolean mountNfs(String ip, String sharedPath, String localPath) {
        try {
            boolean isCheck, result = false;
            isCheck = new MountNfsCheck().checkNfs(ip, sharedPath);
            Log.v("znfs", "mountNfs ip = " + ip + " isCheck = "+isCheck);
            if(!isCheck) {
                return false;
            }
            // 在路径中添加 反斜杠
            sharedPath = escapeBackticks(sharedPath);
            localPath = escapeBackticks(localPath);

            Log.v("znfs", "mountNfs sharePath = " + sharedPath + " mountPoint = " + localPath);
            // From Android P on, the escaped values are passed bare; earlier levels get literal
            // double quotes added: one before ip, one after sharedPath, and a pair around
            // localPath.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                result = SelnoliaAppConfig.realtek_mountNfs(ip, sharedPath, localPath);
            } else {
                result = SelnoliaAppConfig.realtek_mountNfs("\"" + ip, sharedPath + "\"", "\"" + localPath + "\"");
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean umountNfs(File dir) {
        try {
            // Only the last name segment of the directory is passed, not its full path.
            return SelnoliaAppConfig.realtek_umountNfs(dir.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String escapeBackticks(String path) {
        // Backslash, backtick, dollar and double quote each gain a leading backslash, so my$dir
        // becomes my\$dir.
        path = path.replaceAll("([\\\\`$\"])", "\\\\$1");
        return path;
    }

    @Override
    public String getNfsRoot() {
        return "/mnt/nfs";
    }
}
