// Stand-in for the vendor SDK's NFS export entry (selnolia.nfs.NfsFolder): the exported path on
// the server, such as "/movies".
package selnolia.nfs;

public class NfsFolder {
    private final String path;

    public NfsFolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
