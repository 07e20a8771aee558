/*
 * A File path for a found NFO, flagged single when findNfoFile took it from the folder level
 * rather than from beside the video.
 */
package nfo;

import java.io.File;

public class NfoFile extends File {

    /**
     * Only the three-argument constructor sets this; the path-only constructor leaves it false.
     */
    private boolean single;

    public NfoFile(String pathname) {
        super(pathname);
    }

    public NfoFile(File parent, String child, boolean single) {
        super(parent, child);
        this.single = single;
    }

    public boolean isSingle() {
        return single;
    }
}
