package com.selnolia.sync;

import java.io.File;

/**
 * One shared database backup: the folder it lies in and the fields of its "sdf" description
 * file. Records sort by modified time, oldest first.
 */
public class ShareDatabaseFile implements Comparable<ShareDatabaseFile> {
    /**
     * Format version of the sdf file written for a new backup.
     */
    private int version = 1;
    private String model;
    private String android;
    private String application;
    private String packageName;
    private String mac;
    private long modifiedTime;
    private File dir;

    @Override
    public int compareTo(ShareDatabaseFile o) {
        return Long.compare(modifiedTime, o.modifiedTime);
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public File getDir() {
        return dir;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }
}
