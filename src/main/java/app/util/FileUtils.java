/*
 * Static helpers for copying files, reading and writing text, opening permissions and finding the
 * local network address. copy walks a directory tree recursively, creating each missing target
 * folder with mkdirs, which also opens its permissions to all users, and hands each non-directory
 * to copyFile. getInetMacAddress relies on getLocalInetAddress to pick the interface whose MAC it
 * formats. getSyncDirectory hands path resolution to BrowseUtils.identify.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import selnolia.browse.BrowseUtils;
import selnolia.browse.IdentifyResult;

public class FileUtils {
    /**
     * Returns true only when every folder creation and file copy in the tree succeeds; each
     * failure is ANDed in but does not stop the walk.
     */
    public static boolean copy(File file, File destDir) {
        boolean success;
        if (file.isDirectory()) {
            File target = new File(destDir, file.getName());
            if (!target.exists()) {
                success = mkdirs(target);
            } else {
                success = true;
            }
            File[] listFiles = file.listFiles();
            // listFiles gives null on an I/O error; the children are then skipped and the current
            // success value is returned.
            if (listFiles != null) {
                for (File child : listFiles) {
                    success &= copy(child, target);
                }
            }
            return success;
        }
        // Anything that is not a directory, including a missing source, goes to copyFile, which
        // reports false when the source cannot be opened.
        return copyFile(file, new File(destDir, file.getName()));
    }

    public static boolean copyFile(File file, File dest) {
        // Try-with-resources closes both streams; dest is overwritten, and any exception,
        // including a failed open, yields false.
        try (FileInputStream fileInputStream = new FileInputStream(file);
             FileOutputStream fileOutputStream = new FileOutputStream(dest)) {
            // 1 MiB buffer; read returns -1 at end of stream, and only the bytes actually read are
            // written.
            byte[] buffer = new byte[1048576];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getInetMacAddress() {
        try {
            // If no non-loopback IPv4 address exists, or the interface has no hardware address, a
            // NullPointerException is thrown and caught below, so null is returned.
            byte[] hardwareAddress = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hardwareAddress.length; i++) {
                if (i != 0) {
                    sb.append('-');
                }
                // Masking with 255 turns the signed byte into 0..255: byte -1 gives ff, and 0x0a
                // gives a, padded to 0a, so the result looks like 0A-FF-....
                String hexString = Integer.toHexString(hardwareAddress[i] & 255);
                if (hexString.length() == 1) {
                    hexString = 0 + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString().toUpperCase(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static InetAddress getLocalInetAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress nextElement = inetAddresses.nextElement();
                    // Returns the first non-loopback IPv4 address in enumeration order; IPv6
                    // addresses are skipped, and null means none was found or listing interfaces
                    // failed.
                    if (!nextElement.isLoopbackAddress() && (nextElement instanceof Inet4Address)) {
                        return nextElement;
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            return null;
        }
    }

    public static String getSyncDirectory(Context context, String path) {
        IdentifyResult identify = BrowseUtils.identify(context, path);
        // Only a result code of 0 yields the identified path; any other code gives null.
        if (identify.getResult() == 0) {
            return identify.getPath();
        }
        return null;
    }

    public static boolean mkdirs(File file) {
        // mkdirs returns false when the directory already exists, so permissions are set only on
        // fresh creation, and only on the last folder of the path, not on created parents.
        if (file.mkdirs()) {
            setPermission(file);
            return true;
        }
        return false;
    }

    public static void setPermission(File file) {
        // Passing false for ownerOnly grants read, write and execute to all users, not just the
        // owner; the boolean results are ignored.
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }

    /**
     * Reads the whole text file with the platform default charset.
     */
    public static String fileToString(File file) throws IOException {
        // Each line gets a trailing newline, so line endings become \n and a final line without
        // one gains it; an empty file gives an empty string.
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    public static boolean write(File file, String content) {
        FileWriter fileWriter = null;
        try {
            // FileWriter truncates existing content and writes with the default charset; the
            // finally block closes it even after a failed write, and a failed close is only
            // logged.
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
