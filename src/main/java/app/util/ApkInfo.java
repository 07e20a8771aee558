/*
 * Mutable bean describing an APK entry: device and package text fields, a directory, a version and
 * a modification time. Instances compare only by modification time, so sorting a list of them
 * orders entries by ascending time and ignores every other field.
 */
package app.util;

import java.io.File;

public class ApkInfo implements Comparable<ApkInfo> {
    private String android;
    private String application;
    private File dir;
    private String mac;
    private String model;
    private String packageName;
    /**
     * Defaults to 1 until setVersion is called.
     */
    private int version = 1;
    /**
     * -1 marks an unset time, so unset entries sort before any nonnegative time.
     */
    private long modifiedTime = -1;

    /**
     * Long.compare avoids the overflow that subtracting two longs and narrowing to int could
     * cause; times 5 and 9 give a negative result, placing 5 first, and equal times give 0.
     */
    @Override // java.lang.Comparable
    public int compareTo(ApkInfo apkInfo) {
        return Long.compare(this.modifiedTime, apkInfo.modifiedTime);
    }

    public String getAndroid() {
        return this.android;
    }

    public String getApplication() {
        return this.application;
    }

    public File getDir() {
        return this.dir;
    }

    public String getMac() {
        return this.mac;
    }

    public String getModel() {
        return this.model;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
