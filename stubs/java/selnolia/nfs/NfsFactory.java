// Stand-in for the vendor SDK's NFS manager factory (selnolia.nfs.NfsFactory), which picks the
// manager of the box's platform; this machine has one way to reach NFS servers.
package selnolia.nfs;

import android.content.Context;

public class NfsFactory {

    public static NfsManager getNfsManager(Context context, int model) {
        return new NfsManager();
    }
}
