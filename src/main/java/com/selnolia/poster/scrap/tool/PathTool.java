/*
 * Turns stored device and source URLs into readable display paths and into absolute paths for
 * playback. A URL is split into a scheme tag and a path. For usb URLs the volume uuid is swapped
 * for a label taken from an attached block device or from the query, smb URLs swap the
 * identifier's uuid for its extra text, and flash URLs are renamed storage with the leading slash
 * dropped. Each instance caches device records by id and finished display paths by key, and keeps
 * the USB device list between lookups.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.util.LongSparseArray;

import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.aggregation.SourceInfo;
import com.selnolia.poster.scrap.aggregation.VideoInfo;

import app.database.DatabaseManager;

import devices.DeviceModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.garrotec.tool.net.UriParams;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;
import selnolia.device.ZDevice;

public class PathTool {
    private Context context;
    /**
     * Display paths keyed by "s" plus a source id or "d" plus a device id. invalidateSourcePath
     * only removes source keys, so a device's cached path stays as first computed.
     */
    private HashMap<String, String> displayPaths = new HashMap<>();
    /**
     * Stays null until the first USB lookup; getUsbDevice replaces it whenever it reloads the
     * list.
     */
    private ArrayList<ZDevice> usbDevices = null;
    /**
     * Only records that were found are stored, so an unknown id queries the database on every
     * call.
     */
    private LongSparseArray<DeviceInfo> devices = new LongSparseArray<DeviceInfo>();

    public PathTool(Context context) {
        this.context = context;
    }

    /**
     * Checks the in-memory cache first and falls back to a DAO load by primary key. Returns null
     * when no row exists.
     */
    private DeviceInfo getDevice(long id) {
        DeviceInfo device = devices.get(id);
        if (device == null) {
            device = DatabaseManager.getSession().getDeviceInfoDao().load(id);
            if (device != null) {
                devices.put(id, device);
            }
        }
        return device;
    }

    /**
     * With retry true, a cached list is searched first; on a miss the method calls itself with
     * retry false, which reloads the list and searches once more, so a newly attached drive is
     * still found. With retry false it always reloads.
     */
    private ZDevice getUsbDevice(String uuid, boolean retry) {
        if (!retry || usbDevices == null) {
            usbDevices = DeviceModel.getModel(context).getDeviceList(2, true);
        }
        for (ZDevice device : usbDevices) {
            if (device.getBlock() != null && uuid.equals(device.getBlock().getUuid())) {
                return device;
            }
        }
        if (retry) {
            return getUsbDevice(uuid, false);
        }
        return null;
    }

    public static String toDisplayPath(Context context, String pathStr) {
        int splitIndex = pathStr.indexOf('?');
        String shortPath = splitIndex == -1 ? pathStr : pathStr.substring(0, splitIndex);
        int der = shortPath.indexOf(":");
        String tag = shortPath.substring(0, der);
        String path = shortPath.substring(der + 3);
            switch (tag) {
                case "usb":
                    int pathIndex = path.indexOf('/');
                    String uuid = pathIndex == -1 ? path : path.substring(0, pathIndex);
                    if (pathStr.indexOf('?') == -1) {
                        ArrayList<ZDevice> usbDevices = DeviceModel.getModel(context).getDeviceList(2, true);
                        for (ZDevice device : usbDevices) {
                            if (device.getBlock() != null && uuid.equals(device.getBlock().getUuid())) {
                                String label = device.getBlock().getLabel();
                                if (label != null) {
                                    path = path.replace(uuid, label);
                                }
                                break;
                            }
                        }
                    } else {
                        UriParams params = new UriParams(pathStr);
                        String label = params.getString("label");
                        if (label != null) {
                            path = path.replace(uuid, label);
                        }
                    }
                    break;
                case "smb":
                    FileIdentifier identifier = BrowseUtils.urlToIdentifier(pathStr);
                    if (identifier.getUuid() != null && identifier.getExtra() != null) {
                        path = path.replace(identifier.getUuid(), identifier.getExtra());
                    }
                    break;
                case "flash":
                    if (path.length() > 0) {
                        path = path.substring(1);
                    }
                    tag = "storage";
                    break;
            default:
                break;
        }
        return tag + "://" + path;
    }

    /**
     * Returns the identified path only when the result code is 0, otherwise null.
     */
    public String getDeviceAbsolutePath(DeviceInfo device) {
        if (device != null) {
            FileIdentifier identifier = BrowseUtils.urlToIdentifier(device.getUrl());
            IdentifyResult result = BrowseUtils.identify(context, identifier);
            if (result.getResult() == 0) {
                return result.getPath();
            }
        }
        return null;
    }

    public String getSourcePath(SourceInfo sourceInfo) {
        return urlToPath("s" + sourceInfo.getId(), sourceInfo.getUrl());
    }

    /**
     * Appends the video's URI directly to the device's resolved path. Returns null when the device
     * record is missing or its URL cannot be resolved.
     */
    public String getVideoAbsolutePath(VideoInfo videoInfo) {
        DeviceInfo device = getDevice(videoInfo.getDeviceId());
        if (device != null) {
            String url = device.getUrl();
            String path = ConnectionTool.identifyThrottled(context, url);
            if (path != null) {
                return path + videoInfo.getUri();
            }
        }
        return null;
    }

    /**
     * When the device record is missing, the bare URI is returned with no prefix.
     */
    public String getVideoPath(VideoInfo videoInfo) {
        DeviceInfo device = getDevice(videoInfo.getDeviceId());
        if (device == null) {
            return videoInfo.getUri();
        }
        return urlToPath("d" + device.getId(), device.getUrl()) + videoInfo.getUri();
    }

    public void invalidateSourcePath(SourceInfo sourceInfo) {
        if (sourceInfo != null && sourceInfo.getId() != null) {
            displayPaths.remove("s" + sourceInfo.getId());
        }
    }

    /**
     * Like toDisplayPath, but the tag keeps its "://" and results are cached under key. A cached
     * entry is returned even if url has changed since it was stored.
     */
    public String urlToPath(String key, String url) {
        String displayPath = displayPaths.get(key);
        if (displayPath != null) {
            return displayPath;
        }
        int splitIndex = url.indexOf('?');
        String shortUrl = splitIndex == -1 ? url : url.substring(0, splitIndex);
        int der = shortUrl.indexOf(":") + 3;
        String tag = shortUrl.substring(0, der);
        String path = shortUrl.substring(der);
        switch (tag) {
            case "usb://":
                int pathIndex = path.indexOf('/');
                String uuid = pathIndex == -1 ? path : path.substring(0, pathIndex);
                // Cut from url rather than shortUrl so the query is still present.
                String fullPath = url.substring(der);
                int ind = fullPath.indexOf('?');
                if (ind == -1) {
                    ZDevice device = getUsbDevice(uuid, true);
                    if (device != null) {
                        String label = device.getBlock().getLabel();
                        if (label != null) {
                            path = path.replace(uuid, label);
                        }
                    }
                } else {
                    // The label is everything after the first '=' in the query, whatever the
                    // parameter name. Example: "1234-ABCD/Movies?label=DISK" gives path
                    // "1234-ABCD/Movies" and label "DISK".
                    String args = fullPath.substring(ind + 1);
                    path = fullPath.substring(0, ind);
                    int an = args.indexOf('=');
                    if (an != -1) {
                        path = path.replace(uuid, args.substring(an + 1));
                    }
                }
                break;
            case "smb://":
                FileIdentifier identifier = BrowseUtils.urlToIdentifier(url);
                if (identifier.getUuid() != null && identifier.getExtra() != null) {
                    path = path.replace(identifier.getUuid(), identifier.getExtra());
                }
                break;
            case "flash://":
                if (path.length() > 0) {
                    path = path.substring(1);
                }
                tag = "storage://";
                break;
            default:
                break;
        }
        path = tag + path;
        // The result is cached even when no label was found, so the uuid stays in the path until
        // the entry is removed.
        displayPaths.put(key, path);
        return path;
    }
}
