/*
 * Mounts and unmounts NFS shares through NfsProxy, placing each mount point under the /mnt/nfs
 * root. Characters that are special to a shell are backslash-escaped in both paths first, and any
 * exception is printed and reported as false.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;

import ce.NfsProxy;

import java.io.File;

@SuppressLint("NewApi")
public class Rock3399NfsManager extends BaseNfsManager {

    Rock3399NfsManager(Context context) {
        super(context);
    }

    @Override
    public boolean mountNfs(String ip, String sharedPath, String localPath) {
        System.out.println("Rock3399NfsManager.mountNfs");
        try {
            sharedPath = escapeShellChars(sharedPath);
            // Spaces are escaped after the other characters, so the backslash added here is not
            // doubled by escapeShellChars.
            sharedPath = sharedPath.replaceAll(" ", "\\\\ ");
            localPath = escapeShellChars(localPath);
            // The escaped name is joined to the root, so share(1) becomes /mnt/nfs/share\(1\).
            localPath = getNfsRoot() + "/" + localPath;
            System.out.println("sharePath = " + sharedPath);
            System.out.println("mountPoint = " + localPath);
            return NfsProxy.getProxy(this).mountNfs(ip, sharedPath, localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean umountNfs(File dir) {
        System.out.println("Rock3399NfsManager.umountNfs");
        try {
            // Unlike the Realtek version, the full path of dir is passed here, not just its name.
            return NfsProxy.getProxy(this).unmountNfs(dir.getPath(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String escapeShellChars(String path) {
        return path.replaceAll("([\\\\`$\"';&|<>()*?!#~{}\\[\\]])", "\\\\$1");
    }

    @Override
    public String getNfsRoot() {
        return "/mnt/nfs";
    }
}
