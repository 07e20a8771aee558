// Stand-in for the vendor's disc image mounter (com.selnolia.media.MountProxy): mounts an ISO
// read-only at a mount point and unmounts it, with this machine's mount command (which needs the
// rights and loop devices that the box's mount service has).
package com.selnolia.media;

import java.io.File;
import java.io.InputStream;

public class MountProxy {

    public boolean mountIso(String isoPath, String mountPoint) {
        new File(mountPoint).mkdirs();
        return run("mount", "-o", "loop,ro", isoPath, mountPoint);
    }

    /**
     * force detaches the image even while it is in use.
     */
    public boolean unmountIso(String mountPoint, boolean force) {
        return force ? run("umount", "-l", mountPoint) : run("umount", mountPoint);
    }

    private static boolean run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream()) {
                while (in.read() != -1) {
                    // the output is only drained, so the command cannot block on it
                }
            }
            return process.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
