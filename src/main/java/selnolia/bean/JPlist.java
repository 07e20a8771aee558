/*
 * Mutable holder for a list of JFile entries plus a current file and an int index. The list starts
 * as an immutable empty list, so getList never returns null before setList. Nothing keeps index,
 * file and list consistent with each other.
 */
package selnolia.bean;

import java.util.Collections;
import java.util.List;

public class JPlist {
    private JFile file;
    private int index;
    private List<JFile> list = Collections.emptyList();

    public JFile getFile() {
        return file;
    }

    public int getIndex() {
        return index;
    }

    public List<JFile> getList() {
        return list;
    }

    public void setFile(JFile file) {
        this.file = file;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setList(List<JFile> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "JPlist{" +
                "file=" + file +
                ", index=" + index +
                ", list=" + list +
                '}';
    }
}
