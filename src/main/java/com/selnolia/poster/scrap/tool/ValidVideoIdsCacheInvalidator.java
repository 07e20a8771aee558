/*
 * Sends "valid video ids changed" signals to a single listener, with an opt-in batch mode per
 * thread. The listener is one static field for the whole process, while the deferral and pending
 * flags are ThreadLocal. So a batch on one thread never holds back invalidate calls made on other
 * threads, which still notify at once.
 */
package com.selnolia.poster.scrap.tool;

/**
 * 有效视频ID缓存失效通知器
 * <p>
 * 支持通过 {@link #runWithDeferredInvalidation(Runnable)} 开启批量操作，
 * 期间多次 {@link #invalidate()} 将合并为一次通知。
 */
public final class ValidVideoIdsCacheInvalidator {

    /**
     * 每线程标记：是否处于延迟失效批量操作中。
     * 使用 {@link ThreadLocal} 以确保 {@link #invalidate()} 仅在同一线程内合并。
     */
    private static final ThreadLocal<Boolean> DEFERRED = new ThreadLocal<>();
    /**
     * Set by invalidate during a batch; read and cleared when the outermost batch ends.
     */
    private static final ThreadLocal<Boolean> INVALIDATED = new ThreadLocal<>();
    /**
     * Volatile so a listener set on one thread is seen by threads that call invalidate.
     */
    private static volatile Runnable listener;

    private ValidVideoIdsCacheInvalidator() {
    }

    /**
     * 通知监听器缓存已无效。
     *
     * 在延迟失效操作范围内，该方法为 no-op，并记录需要触发的通知；
     * 否则会立即通知注册的监听器。
     */
    public static void invalidate() {
        if (Boolean.TRUE.equals(DEFERRED.get())) {
            INVALIDATED.set(Boolean.TRUE);
            return;
        }
        notifyListener();
    }

    private static void notifyListener() {
        // Reads the field once so a setListener call running at the same time cannot turn it null
        // between the check and the run.
        Runnable local = listener;
        if (local != null) {
            local.run();
        }
    }

    /**
     * 在延迟失效区域内执行批量操作。
     * 区间结束后若发生过 invalidate，则发起一次通知。
     * <p>
     * 若运行过程抛出异常，同样在发生过 invalidate 时通知，然后向上抛出。嵌套调用安全——内层调用
     * 只执行操作，不重置外层标记或触发额外通知。
     */
    public static void runWithDeferredInvalidation(Runnable operation) {
        if (Boolean.TRUE.equals(DEFERRED.get())) {
            // 已在区域内：只需执行，让外层去做最终清理/通知
            operation.run();
            return;
        }
        DEFERRED.set(Boolean.TRUE);
        try {
            operation.run();
        } catch (Throwable t) {
            boolean shouldNotify = Boolean.TRUE.equals(INVALIDATED.get());
            // Flags are cleared before notifying, so a listener that calls invalidate itself is
            // notified at once instead of being held back.
            DEFERRED.remove();
            INVALIDATED.remove();
            if (shouldNotify) {
                notifyListener();
            }
            throw t;
        }
        boolean shouldNotify = Boolean.TRUE.equals(INVALIDATED.get());
        DEFERRED.remove();
        INVALIDATED.remove();
        if (shouldNotify) {
            notifyListener();
        }
    }

    /**
     * 注册通知监听器
     *
     * @param runnable 失效时需运行的操作
     */
    public static void setListener(Runnable runnable) {
        listener = runnable;
    }
}
