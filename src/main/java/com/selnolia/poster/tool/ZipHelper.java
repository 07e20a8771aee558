/*
 * Packs a folder into a zip archive and unpacks a zip into a folder, sharing one byte buffer and
 * readCount between both directions. doZip walks the tree recursively through addToZip, naming
 * each entry by its path under the input folder's own name. unZip writes each entry under the
 * target folder after checking where its canonical path lands. Because buffer and readCount are
 * instance fields, one instance must run only one operation at a time.
 */
package com.selnolia.poster.tool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    private ZipFile zipFile;
    private ZipOutputStream zipOutput;
    private int bufferSize;
    private byte[] buffer;
    private int readCount;

    public ZipHelper(){
        // The default buffer is 512 bytes.
        this(512);
    }

    public ZipHelper(int bufferSize) {
        super();
        this.bufferSize = bufferSize;
        this.buffer = new byte[bufferSize];
    }

    /**
     * Only bufferSize changes. The copy loops read into buffer, which keeps the length given to
     * the constructor.
     */
    public void setBufSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * staticPath is the entry-name prefix for everything inside file. For example, a folder
     * /data/poster holding a.txt and sub/b.txt yields the entries "poster/a.txt" and
     * "poster/sub/b.txt", with "/" as File.separator on Android.
     */
    private void addToZip(File file, ZipOutputStream zipOut, String staticPath)
            throws IOException {

        // listFiles lists only the contents of a directory, so inputFileName has to name a folder.
        File[] files = file.listFiles();
        //判断文件夹是否为空
        if (files.length == 0) {
            //通过putNextEntry(ZipEntry)方法设置zip后面文件的文件目录和名字格式
            zipOut.putNextEntry(new ZipEntry(staticPath + File.separator));
            //将ZipEntry关闭
            zipOut.closeEntry();
        } else {
            //不为空，则看下面是否为文件夹
            for (File f : files) {
                //看f下面的文件和文件夹是否是文件夹 就看f.isDirectory()
                //这里采用了递归 如果判断为不为文件夹的话 默认为文件，则执行else逻辑，进行压缩
                if (f.isDirectory()) {
                    addToZip(f, zipOut, staticPath + File.separator + f.getName());
                } else {
                    // The input stream is closed in finally even when writing fails. closeEntry
                    // runs only after a successful copy.
                    FileInputStream fis = new FileInputStream(f);
                    try {
                        zipOut.putNextEntry(new ZipEntry(staticPath + File.separator + f.getName()));
                        // Copies chunks of up to the buffer's length. read returns -1 at end of
                        // file, and that ends the loop.
                        while ((this.readCount = fis.read(this.buffer)) > 0) {
                            zipOut.write(buffer, 0, this.readCount);
                        }
                    } finally {
                        fis.close();
                    }
                    zipOut.closeEntry();
                }
            }
        }
    }

    public void doZip(String inputFileName, String outputFile) {
        try {
            File fileInput = new File(inputFileName);
            String rootName = fileInput.getName();

            // Output is buffered and written with DEFLATED at best compression, and a fixed
            // archive comment is set.
            this.zipOutput = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
            this.zipOutput.setComment("comment");
            this.zipOutput.setMethod(ZipOutputStream.DEFLATED);
            this.zipOutput.setLevel(Deflater.BEST_COMPRESSION);
            // Every entry name starts with rootName, so unzipping recreates the input folder
            // inside the target folder.
            addToZip(fileInput, zipOutput, rootName);
            // Closing here writes the archive's central directory. The second close in finally has
            // no further effect.
            zipOutput.close();
        } catch (IOException e) {
            // Failures are only printed, so the caller gets no signal and a partly written archive
            // may stay on disk.
            e.printStackTrace();
        } finally {
            if (zipOutput != null) {
                try {
                    zipOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * fileName is the archive and filePath the target folder. Entries are handled in the archive's
     * order, and as in doZip, errors are only printed.
     */
    public void unZip(String fileName, String filePath) {
        try {
            this.zipFile = new ZipFile(fileName);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String zipEntryName = entry.getName();

                // The entry name is appended to filePath as stored in the archive, before any
                // check.
                File targetFile = new File(filePath + File.separator + zipEntryName);

                // skip entries that would end up outside the target folder
                String targetRoot = new File(filePath).getCanonicalPath() + File.separator;
                // The trailing separator on targetRoot stops a sibling folder such as "/out2" from
                // passing a prefix test against "/out". An entry such as "../x" resolves outside
                // the target folder and is skipped.
                if (!targetFile.getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }

                if (entry.isDirectory()) {
                    // A zip need not list a folder before its files, or at all, so parent folders
                    // are also created for file entries below.
                    targetFile.mkdirs();
                } else {
                    File parentFile = targetFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // 读写文件
                    InputStream inputStream = zipFile.getInputStream(entry);
                    FileOutputStream outputStream = null;

                    try {
                        outputStream = new FileOutputStream(targetFile);

                        while ((this.readCount = inputStream.read(this.buffer)) > 0) {
                            outputStream.write(this.buffer, 0, this.readCount);
                        }
                    } finally {
                        // The nested finally closes the input stream even when closing the output
                        // stream throws.
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                    }
                }
            }
            // The finally block closes the archive again, which also covers the path where an
            // exception skipped this line.
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
