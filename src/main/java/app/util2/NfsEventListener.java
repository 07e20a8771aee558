package app.util2;

import selnolia.nfs.NfsDevice;

/**
 * NFS设备监听器
 */
public interface NfsEventListener {
    /**
     * 开始扫描
     */
    void onMilaDexStart(int type);

    /**
     * 完成扫描
     */
    void onCompleteListener(int type, boolean result);

    /**
     * 发现设备
     */
    void OnNFSDeviceAddListener(NfsDevice device);

    /**
     * 设备变化
     */
    void onNfsDeveceChangeListener(int type);
}
