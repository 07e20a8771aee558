/*
 * Carries one progress update: a progress value, a page count and current page, a message and a
 * time text.
 */
package com.selnolia.poster.scrap.bean;

public class UpdateDataMsgBean {

    /**
     * In the migration task below, this holds a whole percent from 0 to 100, -1 for a message-only
     * update, or 101 once migration has finished.
     */
    private int progress;
    private int pageCount;
    private int currentPage;
    private String msg;
    private String time;

    public UpdateDataMsgBean(int progress, int pageCount, int currentPage, String msg, String time) {
        this.progress = progress;
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.msg = msg;
        this.time = time;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getMsg() {
        return msg;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getProgress() {
        return progress;
    }

    public String getTime() {
        return time;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
