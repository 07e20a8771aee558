package app.smb;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Mounts SMB shares of the box through its mount service. Subclasses tell whether a share is
 * mounted from the kernel's mount table.
 */
public abstract class StorageBase extends ContextWrapper implements SmbProvider {

    StorageBase(Context context) {
        super(context);
    }

    /**
     * The storage of the box's platform; every platform model mounts SMB the same way.
     */
    public static StorageBase getManager(Context context, int model) {
        return new SmbStorage(context);
    }

    public abstract boolean isMounted(String... args);

    /**
     * True when /proc/mounts has a line mounting source on mountPoint, both written as the table
     * writes them.
     */
    public static boolean isMounted(String source, String mountPoint) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(" ");
                if (fields.length > 1 && fields[0].equals(source) && fields[1].equals(mountPoint)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
