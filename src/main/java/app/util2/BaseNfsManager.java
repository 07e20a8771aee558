package app.util2;

import android.content.Context;
import android.content.ContextWrapper;

import app.smb.StorageBase;

/**
 * Base of the platform NFS managers: they mount through the box's services, which take the
 * manager as their context.
 */
public abstract class BaseNfsManager extends ContextWrapper implements NfsManager {

    BaseNfsManager(Context context) {
        super(context);
    }

    /**
     * Looks for "ip:path" mounted on localPath in the kernel's mount table.
     */
    @Override
    public boolean isNfsMounted(String ip, String path, String localPath) {
        return StorageBase.isMounted(ip + ":" + path, localPath);
    }
}
