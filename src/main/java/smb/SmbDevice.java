/*
 * Holds one SMB entry, a server or a share, with its address, credentials and type, and derives a
 * display name lazily. getName fills name from host or from the last url segment, and it can also
 * fill an empty url. setHost rewrites the url and clears name, so the next getName derives it
 * again; the other setters leave a cached name unchanged.
 */
package smb;

import android.text.TextUtils;

import java.io.Serializable;

public class SmbDevice implements Serializable {

    /**
     * Type values are distinct single bits, 0x01 through 0x40.
     */
    public static final int TYPE_FILESYSTEM = 0x01;
    /**
     * 工作组
     */
    public static final int TYPE_WORKGROUP = 0x02;
    /**
     * 服务器
     */
    public static final int TYPE_SERVER = 0x04;
    /**
     * 共享
     */
    public static final int TYPE_SHARE = 0x08;
    /**
     * 命名管道
     */
    public static final int TYPE_NAMED_PIPE = 0x10;
    /**
     * 打印机
     */
    public static final int TYPE_PRINTER = 0x20;

    public static final int TYPE_COMM = 0x40;

    private String url = "";
    private String host = "";
    private String ip = "";
    private String user = "";
    private String password = "";
    /**
     * New devices count as servers unless a type is given, so getName uses host for them.
     */
    private int type = SmbDevice.TYPE_SERVER;
    /**
     * Null means the name is not yet derived; getName fills it on first call and setHost resets
     * it.
     */
    private String name = null;
    private boolean save = false;

    public SmbDevice(String ip, String host) {
        this.ip = ip;
        this.host = host;
    }

    public SmbDevice(String ip, String user, String password) {
        this.ip = ip;
        this.user = user;
        this.password = password;
    }

    public SmbDevice(String ip, String user, String password, String host) {
        this(ip, user, password);
        this.host = host;
    }

    public SmbDevice(String url, String host, String ip, String user, String password, int type) {
        this.url = url;
        this.host = host;
        this.ip = ip;
        this.user = user;
        this.password = password;
        this.type = type;
    }

    public SmbDevice() {
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        if (name == null) {
            if (type == TYPE_SERVER) {
                name = host;
            } else {
                if (url.isEmpty()) {
                    url = "smb://" + host + "/";
                    name = host;
                } else {
                    String _url;
                    if (url.endsWith("/")) {
                        _url = url.substring(0, url.length() - 1);
                    } else {
                        _url = url;
                    }
                    int i = _url.lastIndexOf("/");
                    if (i != -1) {
                        name = _url.substring(i + 1);
                    } else {
                        name = _url;
                    }
                }
            }
        }
        return name;
    }

    public String getPassWord() {
        return password;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public boolean isSave() {
        return save;
    }

    public void setHost(String host) {
        if (!TextUtils.isEmpty(this.host)) {
            this.url = this.url.replace(this.host, host);
        }
        this.host = host;
        this.name = null;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassWord(String passWord) {
        this.password = passWord;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "SambaDevice [  url=" + url + ", host=" + host + ", ip=" + ip + ", user=" + user + ", passWord="
                + password + ", type=" + type + "]";
    }
}
