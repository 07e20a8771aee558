// Stand-in for the vendor SDK's NFS manager (selnolia.nfs.NfsManager): lists what an NFS server
// exports, as the box's "nfsprobe -e <ip>" does. The server's exports are the directories under
// DeviceModel.boxFile("/net/nfs/<ip>"), each exported as "/<name>".
package selnolia.nfs;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import devices.DeviceModel;

public class NfsManager {
    /**
     * @throws IOException when the server does not answer
     */
    public ArrayList<NfsFolder> openDevice(NfsDevice device) throws IOException {
        File server = DeviceModel.boxFile("/net/nfs/" + device.getIp());
        File[] exports = server.listFiles(File::isDirectory);
        if (exports == null) {
            throw new IOException("NFS server " + device.getIp() + " does not answer");
        }
        Arrays.sort(exports);
        ArrayList<NfsFolder> folders = new ArrayList<>();
        for (File export : exports) {
            folders.add(new NfsFolder("/" + export.getName()));
        }
        return folders;
    }

    /**
     * The file browser names an NFS share "name (encoded)", where encoded is the export path
     * without its leading '/', URL-encoded: "volume1%2Fmovies" gives "volume1/movies".
     */
    public static String decodeSharePath(String share) {
        try {
            return URLDecoder.decode(share, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return share;
        }
    }
}
