// Stand-in for the vendor's mount service proxy (ce.NfsProxy), which mounts and unmounts SMB and
// NFS shares on the box. Here a share's content is a directory of this machine (see
// devices.DeviceModel): mounting makes the mount point a link to it, so the share is read and
// written at the mount point as on the box, and unmounting leaves the empty mount point. An SMB
// mount first logs in to the share with jcifs, so the server refuses what it would refuse on the
// box. As with the box's mount command, the NFS arguments are shell words (quoted or escaped).
package ce;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import devices.DeviceModel;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

public class NfsProxy {

    public static NfsProxy getProxy(Context context) {
        return new NfsProxy();
    }

    /**
     * Mounts //ip/share at mountPoint with the given account.
     */
    public boolean mountSmb(String mountPoint, String ip, String user, String password, String share) {
        try {
            SmbFile smbShare = new SmbFile("smb://" + ip + "/" + share + "/",
                    new NtlmPasswordAuthentication(null, user, password));
            // exists() logs in to the share (isDirectory alone does not for a share's root).
            if (!smbShare.exists() || !smbShare.isDirectory()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return mount(DeviceModel.boxFile("/net/smb/" + ip + "/" + share), new File(mountPoint));
    }

    public boolean unmountSmb(String mountPoint, boolean force) {
        return unmount(new File(mountPoint));
    }

    /**
     * Mounts ip:sharePath at mountPoint; all three are shell words.
     */
    public boolean mountNfs(String ip, String sharePath, String mountPoint) {
        String source = unquote(ip + ":" + sharePath);
        int colon = source.indexOf(':');
        String server = source.substring(0, colon);
        String export = source.substring(colon + 1);
        return mount(DeviceModel.boxFile("/net/nfs/" + server + export), new File(unquote(mountPoint)));
    }

    public boolean unmountNfs(String mountPoint, boolean force) {
        return unmount(new File(mountPoint));
    }

    public boolean isMounted(String mountPoint) {
        return Files.isSymbolicLink(new File(mountPoint).toPath()) && new File(mountPoint).isDirectory();
    }

    private static synchronized boolean mount(File source, File mountPoint) {
        if (!source.isDirectory()) {
            return false;
        }
        Path point = mountPoint.toPath();
        try {
            if (Files.isSymbolicLink(point)) {
                Files.delete(point);
            } else if (mountPoint.isDirectory()) {
                // As with a mount over a directory that holds files, those files would be hidden;
                // a link cannot hide them, so only an empty mount point is taken.
                String[] children = mountPoint.list();
                if (children == null || children.length > 0) {
                    return false;
                }
                Files.delete(point);
            } else if (mountPoint.exists()) {
                return false;
            }
            Files.createDirectories(point.toAbsolutePath().getParent());
            Files.createSymbolicLink(point, source.getAbsoluteFile().toPath());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static synchronized boolean unmount(File mountPoint) {
        Path point = mountPoint.toPath();
        if (!Files.isSymbolicLink(point)) {
            return false;
        }
        try {
            Files.delete(point);
            Files.createDirectory(point);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads one shell word: quotes are removed, and a backslash keeps the next character (inside
     * double quotes only before \ ` $ ").
     */
    public static String unquote(String word) {
        StringBuilder out = new StringBuilder();
        char quote = 0;
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (quote == '\'') {
                if (c == '\'') {
                    quote = 0;
                } else {
                    out.append(c);
                }
            } else if (c == '\\' && i + 1 < word.length()
                    && (quote == 0 || "\\`$\"".indexOf(word.charAt(i + 1)) != -1)) {
                out.append(word.charAt(++i));
            } else if (quote == '"' && c == '"') {
                quote = 0;
            } else if (quote == 0 && (c == '"' || c == '\'')) {
                quote = c;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Writes a string as one shell word, for the NFS calls.
     */
    public static String quote(String text) {
        return "'" + text.replace("'", "'\\''") + "'";
    }
}
