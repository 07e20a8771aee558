/*
 * Captures one progress snapshot at construction time. When run, it passes those values unchanged
 * to the task's static percent-message method. Because the values are fixed when the object is
 * built, a queued update reports the page that had just finished, not a later one.
 */
package com.selnolia.poster.scrap.data;

/**
 * Posts the migration's progress after a page is done.
 */
class ProgressUpdateRunnable implements Runnable {
    private final TbVideoInfoMigrationTask task;
    /**
     * Final, so later pages cannot alter an update that is already queued.
     */
    private final float progress;
    private final int pageCount;
    private final int currentPage;
    private final String time;

    ProgressUpdateRunnable(TbVideoInfoMigrationTask task, float progress, int pageCount, int currentPage, String time) {
        this.task = task;
        this.progress = progress;
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.time = time;
    }

    @Override
    public void run() {
        TbVideoInfoMigrationTask.postPercentMessageStatic(task, progress, pageCount, currentPage, time);
    }
}
