// Stand-in for the vendor SDK's NFS server handle (selnolia.nfs.NfsDevice): the server's address.
package selnolia.nfs;

public class NfsDevice {
    private final String ip;

    public NfsDevice(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
