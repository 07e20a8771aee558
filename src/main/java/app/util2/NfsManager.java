package app.util2;

import java.io.File;

/**
 * 此对象NFS的挂载与卸载, 具体根据具体硬件平台实现对应的方法.
 */
public interface NfsManager {
    /**
     * 挂载NFS共享目录.
     *
     * @param ip        NFS服务器ip
     * @param path      共享目录路径
     * @param localPath 挂载后的本地路径
     */
    public boolean mountNfs(String ip, String path, String localPath);

    /**
     * 卸载NFS目录.
     */
    public boolean umountNfs(File dir);

    /**
     * 获得NFS挂载默认存放的位置.
     */
    public String getNfsRoot();

    /**
     * <p>检测对应的NFS目录是否已经添加过.</p>
     */
    public boolean isNfsMounted(String ip, String path, String localPath);
}
