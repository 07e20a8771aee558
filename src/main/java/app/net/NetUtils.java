package app.net;

import android.content.Context;

import java.net.InetAddress;

import app.util.FileUtils;

public class NetUtils {

    /**
     * This box's IPv4 address on the local network, e.g. "192.168.1.20"; null when it has none.
     */
    public static String getSelfAddress(Context context) {
        InetAddress address = FileUtils.getLocalInetAddress();
        return address == null ? null : address.getHostAddress();
    }
}
