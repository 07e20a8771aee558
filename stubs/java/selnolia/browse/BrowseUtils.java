// Stand-in for the vendor SDK's location helpers (selnolia.browse.BrowseUtils): turning the URLs
// the app stores into FileIdentifiers and back, and identifying a location, which finds the USB
// volume that holds it or mounts its SMB or NFS share (see ce.NfsProxy) and gives its local path.
// URLs: "flash://<path>", "usb://<uuid><path>?label=<label>",
// "smb://<ip>/<share><path>?user=..&password=..&ip=<ip>&host=<host name>",
// "nfs://<ip>/<share><path>?ip=<ip>&share=<exported path>", and the file browser's
// "nfs://<ip>/<share> (<encoded exported path>)".
package selnolia.browse;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import ce.NfsProxy;
import com.selnolia.zd.init.SelnoliaAppConfig;
import devices.DeviceModel;
import selnolia.device.ZDevice;
import selnolia.nfs.NfsDevice;
import selnolia.nfs.NfsFactory;
import selnolia.nfs.NfsFolder;
import selnolia.nfs.NfsManager;

public class BrowseUtils {

    public static FileIdentifier urlToIdentifier(String url) {
        int q = url.indexOf('?');
        String location = q == -1 ? url : url.substring(0, q);
        HashMap<String, String> params = new HashMap<>();
        if (q != -1) {
            for (String pair : url.substring(q + 1).split("&")) {
                int e = pair.indexOf('=');
                if (e != -1) {
                    params.put(pair.substring(0, e), pair.substring(e + 1));
                }
            }
        }
        FileIdentifier identifier;
        if (location.startsWith("flash://")) {
            identifier = new FileIdentifier(0, location.substring("flash://".length()), null);
        } else if (location.startsWith("usb://")) {
            String rest = location.substring("usb://".length());
            int p = rest.indexOf('/');
            String uuid = p == -1 ? rest : rest.substring(0, p);
            identifier = new FileIdentifier(1, p == -1 ? "" : rest.substring(p), uuid);
            identifier.setExtra(params.get("label"));
        } else if (location.startsWith("smb://")) {
            String rest = location.substring("smb://".length());
            int p = rest.indexOf('/');
            String host = p == -1 ? rest : rest.substring(0, p);
            String ip = params.get("ip");
            String uri = location;
            // A server or a share is a folder, which jcifs names with a trailing '/'.
            if (p == -1 || rest.indexOf('/', p + 1) == -1) {
                uri += "/";
            }
            identifier = new FileIdentifier(2, uri, ip == null || ip.isEmpty() ? host : ip);
            identifier.setUser(params.get("user"));
            identifier.setPassword(params.get("password"));
            identifier.setExtra(params.get("host"));
        } else if (location.startsWith("nfs://")) {
            String rest = location.substring("nfs://".length());
            String share = params.get("share");
            int b = rest.lastIndexOf(" (");
            if (b != -1 && rest.endsWith(")")) {
                share = "/" + NfsManager.decodeSharePath(rest.substring(b + 2, rest.length() - 1));
                rest = rest.substring(0, b);
            }
            int p = rest.indexOf('/');
            String host = p == -1 ? rest : rest.substring(0, p);
            String ip = params.get("ip");
            identifier = new FileIdentifier(3, rest, ip == null || ip.isEmpty() ? host : ip);
            identifier.setExtra(share == null || share.isEmpty() ? null : share);
        } else {
            identifier = new FileIdentifier(-1, url, null);
        }
        return identifier;
    }

    public static String identifierToUrl(FileIdentifier identifier) {
        String uri = identifier.getUri();
        switch (identifier.getType()) {
            case 0:
                return "flash://" + uri;
            case 1:
                return "usb://" + identifier.getUuid() + uri
                        + (identifier.getExtra() == null ? "" : "?label=" + identifier.getExtra());
            case 2: {
                String rest = trimSlash(uri.substring("smb://".length()));
                int p = rest.indexOf('/');
                return "smb://" + identifier.getUuid() + (p == -1 ? "" : rest.substring(p))
                        + "?user=" + orEmpty(identifier.getUser()) + "&password=" + orEmpty(identifier.getPassword())
                        + "&ip=" + identifier.getUuid() + "&host=" + orEmpty(identifier.getExtra());
            }
            case 3:
                return "nfs://" + trimSlash(uri) + "?ip=" + identifier.getUuid() + "&share=" + orEmpty(identifier.getExtra());
            default:
                return uri;
        }
    }

    public static IdentifyResult identify(Context context, String url) {
        return identify(context, urlToIdentifier(url));
    }

    public static IdentifyResult identify(Context context, FileIdentifier identifier) {
        return identify(context, identifier, DeviceModel.getModelCode(context));
    }

    public static IdentifyResult identify(Context context, FileIdentifier identifier, int modelCode) {
        String uri = identifier.getUri();
        switch (identifier.getType()) {
            case 0: {
                String root = Environment.getExternalStorageDirectory().getPath();
                return local(root, root + uri);
            }
            case 1: {
                ArrayList<ZDevice> volumes = DeviceModel.getModel(context, modelCode).getDeviceList(2, false);
                for (ZDevice volume : volumes) {
                    if (volume.getBlock() != null && identifier.getUuid().equals(volume.getBlock().getUuid())) {
                        return local(volume.getPath(), volume.getPath() + uri);
                    }
                }
                return new IdentifyResult(BrowseConstant.IDENTIFY_USB_NOT_FIND, null, null);
            }
            case 2:
                return identifySmb(context, identifier, modelCode);
            case 3:
                return identifyNfs(context, identifier, modelCode);
            default:
                return new IdentifyResult(BrowseConstant.IDENTIFY_UNKNOWN, null, null);
        }
    }

    private static IdentifyResult identifySmb(Context context, FileIdentifier identifier, int modelCode) {
        String rest = identifier.getUri().substring("smb://".length());
        int p = rest.indexOf('/');
        String shareAndPath = p == -1 ? "" : trimSlash(rest.substring(p + 1));
        if (shareAndPath.isEmpty()) {
            return new IdentifyResult(BrowseConstant.IDENTIFY_SMB_DEVICE, null, null);
        }
        int s = shareAndPath.indexOf('/');
        String share = s == -1 ? shareAndPath : shareAndPath.substring(0, s);
        String path = s == -1 ? "" : shareAndPath.substring(s);
        File mountPoint = new File(DeviceModel.getModel(context, modelCode).getSmbRoot(),
                identifier.getUuid() + "#" + share);
        NfsProxy proxy = NfsProxy.getProxy(context);
        if (!proxy.isMounted(mountPoint.getPath()) && !proxy.mountSmb(mountPoint.getPath(),
                identifier.getUuid(), identifier.getUser(), identifier.getPassword(), share)) {
            return new IdentifyResult(BrowseConstant.IDENTIFY_SMB_MOUNT_FAIL, null, null);
        }
        return local(mountPoint.getPath(), mountPoint.getPath() + path);
    }

    private static IdentifyResult identifyNfs(Context context, FileIdentifier identifier, int modelCode) {
        String rest = trimSlash(identifier.getUri());
        int p = rest.indexOf('/');
        if (p == -1) {
            return new IdentifyResult(BrowseConstant.IDENTIFY_NFS_DEVICE, null, null);
        }
        String shareAndPath = rest.substring(p + 1);
        int s = shareAndPath.indexOf('/');
        String share = s == -1 ? shareAndPath : shareAndPath.substring(0, s);
        String path = s == -1 ? "" : shareAndPath.substring(s);
        String export = identifier.getExtra();
        if (export == null) {
            // Without the exported path, the export whose last name is the share's is used.
            ArrayList<NfsFolder> folders;
            try {
                folders = NfsFactory.getNfsManager(context, modelCode).openDevice(new NfsDevice(identifier.getUuid()));
            } catch (IOException e) {
                return new IdentifyResult(BrowseConstant.IDENTIFY_NFS_DEVICE_OPEN_FAIL, null, null);
            }
            for (NfsFolder folder : folders) {
                if (folder.getPath().substring(folder.getPath().lastIndexOf('/') + 1).equals(share)) {
                    export = folder.getPath();
                }
            }
            if (export == null) {
                return new IdentifyResult(BrowseConstant.IDENTIFY_NFS_MOUNT_FAIL, null, null);
            }
        }
        String name = identifier.getUuid() + "#" + share;
        File mountPoint = new File(DeviceModel.getModel(context, modelCode).getNfsRoot(), name);
        if (!NfsProxy.getProxy(context).isMounted(mountPoint.getPath())
                && !SelnoliaAppConfig.realtek_mountNfs(NfsProxy.quote(identifier.getUuid()),
                NfsProxy.quote(export), NfsProxy.quote(name))) {
            return new IdentifyResult(BrowseConstant.IDENTIFY_NFS_MOUNT_FAIL, null, null);
        }
        return local(mountPoint.getPath(), mountPoint.getPath() + path);
    }

    private static IdentifyResult local(String device, String path) {
        if (new File(path).exists()) {
            return new IdentifyResult(BrowseConstant.IDENTIFY_SUCCESS, path, device);
        }
        return new IdentifyResult(BrowseConstant.IDENTIFY_FILE_NOT_EXIST, null, null);
    }

    private static String trimSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
