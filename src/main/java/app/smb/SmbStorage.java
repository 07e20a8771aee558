/*
 * Mounts and unmounts SMB shares by delegating to an NfsProxy obtained for this storage, after
 * making sure the mount point directory exists. Mount checks go through StorageBase.isMounted with
 * a //ip/share source and the mount point. The listing method always returns an empty array, and
 * the root is a fixed path.
 */
package app.smb;

import android.content.Context;

import ce.NfsProxy;
import e3.SmbEntry;

import java.io.File;

public class SmbStorage extends StorageBase {
    private void ensureDirectory(String path) {
        File file = new File(path);
        // Only a missing path is created and opened to all users, so an existing directory keeps
        // its own permissions.
        if (!file.exists()) {
            file.mkdirs();
            file.setReadable(true, false);
            file.setWritable(true, false);
            file.setExecutable(true, false);
        }
    }

    SmbStorage(Context context) {
        super(context);
    }

    // Spaces are written as \040 in the mount table, so they are escaped before comparing.
    @Override
    public boolean isMounted(String... args) {
        // args must hold the ip, share and mount point in that order, and fewer than three
        // elements throws.
        return StorageBase.isMounted("//" + args[0] + "/" + args[1].replaceAll(" ", "\\\\040"), args[2].replaceAll(" ", "\\\\040"));
    }

    @Override
    public boolean mountSmb(String mountPoint, String ip, String share, String user, String password) {
        ensureDirectory(mountPoint);
        boolean mounted = false;
        try {
            // The share moves to last position in the proxy call, and any exception
            // returns false.
            mounted = NfsProxy.getProxy(this).mountSmb(mountPoint, ip, user, password, share);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mounted;
    }

    @Override
    public boolean unMountSmb(File file) {
        boolean unmounted = false;
        try {
            unmounted = NfsProxy.getProxy(this).unmountSmb(file.getPath(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unmounted;
    }

    @Override
    public SmbEntry[] getSmbFiles(String str, String str2, String str3, String str4) {
        return new SmbEntry[0];
    }

    @Override
    public String getSmbRoot(){
        return "/mnt/smb";
    }
}
