// Stand-in for the vendor SDK's location of a file or folder on a device
// (selnolia.browse.FileIdentifier), which the box's file browser returns under the extra
// "identifier". type: 0 internal storage, 1 USB volume, 2 SMB, 3 NFS. uri: the path below the
// device root for 0 and 1 ("/Movies", "" for the root), the full "smb://ip/share/path" for 2, and
// "ip/share/path" for 3. uuid: the volume uuid for 1, the server's address for 2 and 3. extra: the
// volume label for 1, the server's host name for 2, the exported path ("/movies") for 3.
package selnolia.browse;

import java.io.Serializable;

public class FileIdentifier implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int type;
    private final String uri;
    private final String uuid;
    private String user;
    private String password;
    private String extra;

    public FileIdentifier(int type, String uri, String uuid) {
        this.type = type;
        this.uri = uri;
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
