package app.smb;

import android.content.Context;

import ce.NfsProxy;
import e3.SmbEntry;

import java.io.File;

public class SmbStorage extends StorageBase {
    /**
     * Runs only for a missing path, so an existing directory keeps its permissions; passing false
     * extends read, write and execute to all users.
     */
    private void ensureDirectory(String str) {
        File file = new File(str);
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
    public boolean isMounted(String... strArr) {
        return StorageBase.isMounted("//" + strArr[0] + "/" + strArr[1].replaceAll(" ", "\\\\040"), strArr[2].replaceAll(" ", "\\\\040"));
    }

    @Override
    public boolean mountSmb(String str, String str2, String str3, String str4, String str5) {
        ensureDirectory(str);
        boolean z = false;
        try {
            // The third argument moves to last position in the proxy call, and any exception
            // returns false.
            z = NfsProxy.getProxy(this).mountSmb(str, str2, str4, str5, str3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    @Override
    public boolean unMountSmb(File file) {
        boolean z = false;
        try {
            // Exceptions also return false.
            z = NfsProxy.getProxy(this).unmountSmb(file.getPath(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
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
