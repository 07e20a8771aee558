/*
 * Splits a file's name into a lowercased base name and its extension, keeping the File and a
 * needMatchEpCount flag for callers.
 */
package app.scrap.guess;

import java.io.File;

public class FileInfo {
    private String extension = "";
    private String leave;
    private File file;
    private boolean needMatchEpCount;

    public FileInfo(boolean needMatchEpCount, File file) {
        this.needMatchEpCount = needMatchEpCount;
        this.file = file;
        parseFile(file);
    }
    private void parseFile(File file) {
        leave = file.getName();
        if (file.isFile()) {
            // 46 is '.', so only the last dot splits: "a.b.mkv" gives base "a.b" and extension
            // "mkv". Directories and missing paths, where isFile is false, keep the whole name and
            // an empty extension.
            int lastIndexOf = leave.lastIndexOf(46);
            if (lastIndexOf != -1) {
                extension = leave.substring(lastIndexOf + 1);
                leave = leave.substring(0, lastIndexOf);
            }
        }
        // Only the base name is lowercased; the extension keeps its case.
        leave = leave.toLowerCase();
    }

    public FileInfo(File file) {
        this.needMatchEpCount = true;
        this.file = file;
        parseFile(file);
    }

    public String getExtension() {
        return extension;
    }

    public File getFile() {
        return file;
    }

    public String getLeave() {
        return leave;
    }

    public boolean isNeedMatchEpCount() {
        return needMatchEpCount;
    }
}
