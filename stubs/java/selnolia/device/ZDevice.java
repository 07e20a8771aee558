// Stand-in for the vendor SDK's storage device (selnolia.device.ZDevice): a mounted device's root
// path, its kind and, for a volume, the partition it holds.
package selnolia.device;

import java.io.Serializable;

public class ZDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final DeviceType type;
    private final BlockInfo block;

    public ZDevice(String path) {
        this(path, null);
    }

    public ZDevice(String path, DeviceType type) {
        this(path, type, null);
    }

    public ZDevice(String path, DeviceType type, BlockInfo block) {
        this.path = path;
        this.type = type;
        this.block = block;
    }

    public String getPath() {
        return path;
    }

    public BlockInfo getBlock() {
        return block;
    }
}
