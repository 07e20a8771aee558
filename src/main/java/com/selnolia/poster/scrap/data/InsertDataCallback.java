package com.selnolia.poster.scrap.data;

import android.os.Handler;

import com.selnolia.poster.scrap.tool.Function;

/**
 * Shows the title of each video that the migration inserts, with the page and the time left.
 */
class InsertDataCallback implements Function<String> {
    private final TbVideoInfoMigrationTask task;
    private final Handler handler;
    private final int pageCount;
    private final int currentPage;
    private final String time;

    InsertDataCallback(TbVideoInfoMigrationTask task, Handler handler, int pageCount, int currentPage, String time) {
        this.task = task;
        this.handler = handler;
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.time = time;
    }

    @Override
    public void invoke(String title) {
        TbVideoInfoMigrationTask.postProgressMessageLaterStatic(task, handler, pageCount, currentPage, title, time);
    }
}
