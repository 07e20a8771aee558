/*
 * Finds or creates the stored DeviceInfo for a device URL. Stored URLs are matched by the part
 * before any query string, so one device row covers the same address with different parameters.
 * The constructor fixes the key. load() then does the lookup, falls back to a form for NFS display
 * URLs, and either updates the stored URL or inserts a new row.
 */
package com.selnolia.poster.scrap.scrape.load;

import com.selnolia.poster.scrap.aggregation.DeviceInfo;
import app.database.DatabaseManager;
import com.selnolia.poster.scrap.db.DeviceInfoDao;

import java.util.List;
import java.util.regex.Pattern;

import selnolia.nfs.NfsManager;

public class DeviceLoader implements DataLoader<DeviceInfo> {

    private String key;
    private String url;
    private boolean autoUpdate;

    public DeviceLoader(String url,boolean autoUpdate) {
        this.url = url;
        this.autoUpdate = autoUpdate;
        if(url.startsWith("smb://")){
            int p = this.url.indexOf('?');
            this.key = p == -1?url:this.url.substring(0,p);
        }else {
            this.key = url;
        }
    }

    @Override
    public int getId() {
        return ID_DEVICE;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public DeviceInfo load() {
        DeviceInfoDao dao = DatabaseManager.getSession().getDeviceInfoDao();
        int i = url.indexOf("?");
        String urlPre;
        if(i == -1){
            urlPre= url;
        }else {
            urlPre = this.url.substring(0,i);
        }
        // Any stored URL that equals the part before "?" or continues it with a query string
        // matches, and the first row returned is used.
        List<DeviceInfo> list = dao.queryBuilder().whereOr(DeviceInfoDao.Properties.Url.eq(urlPre),
                DeviceInfoDao.Properties.Url.like(urlPre+"?%")).list();
        if(list.isEmpty()){
            // "nfs://host/... (share)" is stored as "prefix?ip=host&share=/decodedShare"
            if(Pattern.matches("nfs://.* \\(.*?\\)",this.url)) {
                i = this.url.lastIndexOf('(');
                urlPre = this.url.substring(0,i-1);
                String share = this.url.substring(i+1,this.url.length()-1);
                share = "/"+ NfsManager.decodeSharePath(share);
                String ip = this.url.substring("nfs://".length());
                int k = ip.indexOf("/");
                ip = ip.substring(0,k);
                String realUrl = String.format("%s?ip=%s&share=%s",urlPre,ip,share);
                list = dao.queryBuilder().where(DeviceInfoDao.Properties.Url.eq(realUrl)).list();
            }
        }
        DeviceInfo deviceInfo;
        if (list.size() > 0) {
            deviceInfo = list.get(0);
            // With autoUpdate on, a matched row whose stored URL differs from this one, for
            // example by its query string, is rewritten to the current URL.
            if(autoUpdate) {
                if (!deviceInfo.getUrl().equals(this.url)) {
                    deviceInfo.setUrl(this.url);
                    dao.update(deviceInfo);
                }
            }
        } else {
            deviceInfo = new DeviceInfo(this.url);
            dao.insert(deviceInfo);
        }
        return deviceInfo;
    }
}
