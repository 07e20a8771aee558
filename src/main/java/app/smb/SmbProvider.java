/*
 * Contract for mounting and unmounting SMB shares under a root directory and for listing SMB
 * entries.
 */
package app.smb;

import e3.SmbEntry;

import java.io.File;

public interface SmbProvider {
    String getSmbRoot();

    boolean mountSmb(String mountPoint, String ip, String share, String user, String password);

    boolean unMountSmb(File file);

    SmbEntry[] getSmbFiles(String str,String str2,String str3,String str4);
}
