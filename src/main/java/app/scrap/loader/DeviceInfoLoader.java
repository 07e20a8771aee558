/*
 * Finds or creates the stored DeviceInfo for a share address. load() matches rows by the url's
 * query-free prefix, retries NFS addresses written with a bracketed share in an ip/share form, may
 * rewrite a match's stored address, and inserts a new row when nothing matches.
 */
package app.scrap.loader;

import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import com.selnolia.poster.scrap.db.DeviceInfoDao;

import app.database.DatabaseManager;
import selnolia.nfs.NfsManager;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DeviceInfoLoader implements Loader<DeviceInfo> {

    private String url;

    private boolean updateUrl;

    private String baseUrl;

    public DeviceInfoLoader(String url, boolean updateUrl) {
        this.url = url;
        this.updateUrl = updateUrl;
        if (url.startsWith("smb://")) {
            int queryIndex = url.indexOf('?');
            baseUrl = queryIndex != -1 ? url.substring(0, queryIndex) : url;
        } else {
            baseUrl = url;
        }
    }

    @Override
    public DeviceInfo load() {
        DeviceInfoDao deviceInfoDao = DatabaseManager.getSession().getDeviceInfoDao();
        String leftUrl;
        // Despite its name, indexOf finds the first '?', so leftUrl is the url up to its first
        // query separator, or the whole url.
        int lastDivide = url.indexOf("?");
        if (lastDivide == -1) {
            leftUrl = url;
        } else {
            leftUrl = url.substring(0, lastDivide);
        }

        QueryBuilder<DeviceInfo> deviceQueryBuilder = deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Url
                .like(leftUrl + "%"));
        List<DeviceInfo> deviceInfoList = deviceQueryBuilder.list();
        // NFS 地址形如 "nfs://... (共享路径)" 时，改用带 ip 和 share 参数的地址查找
        if (deviceInfoList.isEmpty() && url.matches("nfs://.* \\(.*?\\)")) {
            int lastLeftBracket = url.lastIndexOf('(');
            // Cutting one character before '(' drops the space that separates the address from the
            // bracketed share.
            leftUrl = url.substring(0, lastLeftBracket - 1);
            String encodedShare = url.substring(lastLeftBracket + 1, url.length() - 1);
            String share = "/" + NfsManager.decodeSharePath(encodedShare);
            String temp = url.substring(6);
            String host = temp.substring(0, temp.indexOf("/"));
            String deviceUrl = String.format("%s?ip=%s&share=%s", leftUrl, host, share);
            deviceQueryBuilder = deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.Url
                    .eq(deviceUrl));
            deviceInfoList = deviceQueryBuilder.list();
        }
        DeviceInfo deviceInfo = null;
        if (!deviceInfoList.isEmpty()) {
            DeviceInfo tempDeviceInfo;
            for (int i = 0; i < deviceInfoList.size(); i++) {
                tempDeviceInfo = deviceInfoList.get(i);
                // LIKE treats '%' and '_' as wildcards, so each candidate is rechecked to equal
                // leftUrl or continue it with a query, and the first match wins.
                String candidateUrl = tempDeviceInfo.getUrl();
                if (candidateUrl.equals(leftUrl) || candidateUrl.startsWith(leftUrl + "?")) {
                    // With updateUrl set, the stored address is replaced by the exact requested
                    // url, query part included, and saved.
                    if (updateUrl && !tempDeviceInfo.getUrl().equals(url)) {
                        tempDeviceInfo.setUrl(url);
                        deviceInfoDao.update(tempDeviceInfo);
                    }
                    deviceInfo = tempDeviceInfo;
                    break;
                }
            }
        }
        // When no candidate matched, a new row keyed by the full url is inserted, so load never
        // returns null.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(url);
            deviceInfoDao.insert(deviceInfo);
        }
        return deviceInfo;
    }

    @Override
    public int getId() {
        return 16;
    }

    @Override
    public Object getKey() {
        return baseUrl;
    }
}
