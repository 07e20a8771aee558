package com.selnolia.poster.scrap.tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder into a zip archive with the folder itself as the top entry, so "/x/data" packs
 * to entries "data/...", and unpacks an archive into a folder. bufferSize is the copy buffer.
 */
public class ZipTool {
    private final int bufferSize;

    public ZipTool(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Writes source (a folder or a file) to the archive zipPath. On failure the partial archive is
     * deleted, so callers can tell success by the archive's existence.
     */
    public void doZip(String source, String zipPath) {
        File src = new File(source);
        File zip = new File(zipPath);
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
            addEntry(out, src, src.getName());
        } catch (IOException e) {
            e.printStackTrace();
            zip.delete();
        }
    }

    private void addEntry(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, name + "/" + child.getName());
                }
            }
        } else {
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    /**
     * Unpacks the archive zipPath into the folder destDir, creating folders as needed. An entry
     * that would land outside destDir stops the unpacking.
     */
    public void unZip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        String destRoot = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                if (!target.getCanonicalPath().startsWith(destRoot)) {
                    throw new IOException("Entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                        copy(in, out);
                    }
                }
                in.closeEntry();
            }
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
