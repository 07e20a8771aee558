/*
 * Spaces mount attempts per network host key at least NETWORK_MOUNT_INTERVAL_MS apart, lets one
 * owning thread hold a host at a time, and caches the local path each source URL resolved to.
 * Public checks build a NetworkIdentifyThread. Its resolveSourcePath first tries the cache, then
 * either takes the host slot itself or queues the source URL, starts the worker and waits a
 * bounded time. The worker may first probe for an already-mounted path, then competes for the slot
 * through a per-host FIFO queue and calls BrowseUtils.identify. All shared maps are guarded by
 * NETWORK_MOUNT_LOCK, and per-URL generation counters keep late results from overwriting newer
 * ones.
 */
package com.selnolia.poster.scrap.tool;

import app.smb.StorageBase;
import devices.DeviceModel;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.selnolia.poster.scrap.aggregation.SourceInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import selnolia.browse.BrowseUtils;
import selnolia.browse.FileIdentifier;
import selnolia.browse.IdentifyResult;

public class ConnectionTool {

    private static final String TAG = "ConnectionTool";
    /**
     * Minimum gap between two mount grants for the same host key; also the age after which a
     * running mounted-path probe counts as stalled.
     */
    private static final long NETWORK_MOUNT_INTERVAL_MS = 5000;
    /**
     * Upper bound on how long waitForNetworkMount blocks before giving up.
     */
    private static final long NETWORK_MOUNT_WAIT_TIMEOUT_MS = 10000;
    /**
     * Shortest delay getNetworkCheckRetryDelay returns, used when nothing on the host is busy.
     */
    private static final long NETWORK_CHECK_MIN_RETRY_DELAY_MS = 100;
    /**
     * Retry delay while a host's mount is held, and the cap while a mounted-path probe is still
     * young.
     */
    private static final long MOUNTED_SMB_CHECK_RETRY_DELAY_MS = 1000;
    /**
     * A queued source URL is dropped once this long has passed since it was last enqueued.
     */
    private static final long NETWORK_MOUNT_QUEUE_TIMEOUT_MS = 60000;
    /**
     * A cached path is reused by getFreshNetworkSourcePath only if it was stored no longer ago
     * than this.
     */
    private static final long NETWORK_SOURCE_CACHE_TTL_MS = 30000;
    /**
     * Guards every static map below; finishNetworkMount notifies on it so waitForNetworkMount and
     * waitForNetworkMountsIdle can wake.
     */
    private static final Object NETWORK_MOUNT_LOCK = new Object();
    /**
     * Host key to the elapsedRealtime of its last granted mount, read by the interval checks.
     */
    private static final HashMap<String, Long> NETWORK_MOUNT_TIMES = new HashMap<>();
    /**
     * Per host key, source URLs waiting for a mount in arrival order; re-putting a URL refreshes
     * its timestamp but keeps its first insertion position.
     */
    private static final HashMap<String, LinkedHashMap<String, Long>> NETWORK_MOUNT_QUEUES = new HashMap<>();
    /**
     * Re-entry count per owning thread; a thread holds at most one host, and the entry goes when
     * the count drops back to zero.
     */
    private static final HashMap<Thread, Integer> ACTIVE_NETWORK_MOUNT_DEPTHS = new HashMap<>();
    /**
     * The host key each owning thread holds, kept in step with ACTIVE_NETWORK_MOUNT_DEPTHS.
     */
    private static final HashMap<Thread, String> ACTIVE_NETWORK_MOUNT_OWNER_IPS = new HashMap<>();
    /**
     * Reverse map from host key to the thread holding it; its presence makes other callers wait or
     * queue.
     */
    private static final HashMap<String, Thread> ACTIVE_NETWORK_MOUNT_IPS = new HashMap<>();
    /**
     * Start time of the single mounted-path probe running per host key.
     */
    private static final HashMap<String, Long> ACTIVE_MOUNTED_SMB_CHECK_TIMES = new HashMap<>();
    private static final HashMap<String, String> NETWORK_SOURCE_PATHS = new HashMap<>();
    private static final HashMap<String, Long> NETWORK_SOURCE_GENERATIONS = new HashMap<>();
    /**
     * Generation of the newest result written or marked missing, so older results are rejected.
     */
    private static final HashMap<String, Long> NETWORK_SOURCE_COMPLETED_GENERATIONS = new HashMap<>();
    /**
     * When each cached path was last stored, for the TTL check.
     */
    private static final HashMap<String, Long> NETWORK_SOURCE_VALIDATED_TIMES = new HashMap<>();
    /**
     * Pending result with no path, returned while another probe or mount holds the host.
     */
    private static final MountedPathResult MOUNTED_SMB_PATH_PENDING =
            new MountedPathResult(true, null);
    /**
     * Settled result meaning the share is mounted but the path is absent.
     */
    private static final MountedPathResult MOUNTED_SMB_PATH_MISSING =
            new MountedPathResult(false, null);

    /**
     * Returns pending instead of blocking when the host is busy or the worker outlasts
     * pollTimeout; a path is reported only when the worker finished in time.
     */
    public static NetworkCheckResult checkNetworkSource(Context context, SourceInfo info,
            int pollTimeout) {
        return new NetworkIdentifyThread(context, info, pollTimeout).checkResult();
    }

    /**
     * Paths without a host key are identified directly on the calling thread; network paths skip
     * the mounted-path probe and the queue, and may reuse a cached path stored within the TTL.
     */
    public static String identifyThrottled(Context context, String path) {
        if (path == null) {
            return null;
        }
        SourceInfo sourceInfo = new SourceInfo(path);
        if (getNetworkIp(sourceInfo) == null) {
            IdentifyResult identifyResult = BrowseUtils.identify(context,
                    BrowseUtils.urlToIdentifier(path), DeviceModel.getModelCode(context));
            // A zero result code is treated as success.
            return identifyResult.getResult() == 0
                    ? identifyResult.getPath()
                    : null;
        }
        return new NetworkIdentifyThread(context, sourceInfo, 1000, false).identifyPath();
    }

    /**
     * Tries the ping process first, then InetAddress reachability with a one-second timeout.
     */
    public static boolean isConnect(String path) {
        return new PingThread(path).pingWithTimeout() || ping(path, 1000);
    }

    /**
     * Same checks in reverse order: InetAddress with the caller's timeout first, the ping process
     * only if that fails.
     */
    public static boolean isConnect(String path, int timeout) {
        return ping(path, timeout) || new PingThread(path).pingWithTimeout();
    }

    /**
     * Escalates from the cheap checks to a full identify; that last step falls back to
     * info.isExist() when the host is busy.
     */
    public static boolean connect(Context context, SourceInfo info, String path) {
        return new PingThread(path).pingWithTimeout()
                || ping(path, 500)
                || new NetworkIdentifyThread(context, info, 500).checkExists();
    }

    /**
     * Waits at most one second; returns null when the check is pending, blocked or finds nothing.
     */
    public static String identify(Context context, SourceInfo info) {
        return new NetworkIdentifyThread(context, info, 1000).identifyPath();
    }

    public static boolean isExist(Context context, SourceInfo info, int pollTimeout) {
        return new NetworkIdentifyThread(context, info, pollTimeout).checkExists();
    }

    /**
     * Drops the source URL from its host's mount queue, so a caller that stops polling no longer
     * holds back later sources.
     */
    public static void removePendingNetworkCheck(SourceInfo info) {
        if (info != null) {
            removeNetworkMountQueueEntry(getNetworkIp(info), info.getUrl());
        }
    }

    /**
     * Outcome of checkNetworkSource: pending until complete, and existing only with both
     * completion and a path.
     */
    public static final class NetworkCheckResult {

        private final boolean complete;
        private final String path;

        private NetworkCheckResult(boolean complete, String path) {
            this.complete = complete;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public boolean isExist() {
            return complete && path != null;
        }

        public boolean isPending() {
            return !complete;
        }
    }

    /**
     * One-shot worker: each public entry builds a fresh instance and calls one of checkResult,
     * checkExists or identifyPath on the caller thread, while run does the slow work. Fields
     * written by run are read by the caller after the bounded wait.
     */
    private static class NetworkIdentifyThread extends Thread {

        private final Object lock = new Object();
        private Context context;
        private SourceInfo info;
        private String ip;
        private int timeoutMs;
        /**
         * True once a path was found, by cache, mounted-path probe or identify.
         */
        private boolean hit = false;
        /**
         * True for the queued flow with the mounted-path probe; false for the throttled flow that
         * takes the slot before starting.
         */
        private boolean checkMounted;
        private boolean finished = false;
        /**
         * Set when the host was busy so no identify ran; callers treat this as pending.
         */
        private boolean blocked = false;
        /**
         * True when resolveSourcePath already took the host slot with this thread as owner, so run
         * must release it.
         */
        private boolean ownsMount;
        private String resultPath;
        /**
         * Stays 0 when there is no host key, which makes updateCachedSourcePath ignore the result.
         */
        private long generation;

        public NetworkIdentifyThread(Context context, SourceInfo info, int pollTimeout) {
            this(context, info, pollTimeout, true);
        }

        private NetworkIdentifyThread(Context context, SourceInfo info, int pollTimeout,
                boolean checkMounted) {
            this.context = context;
            this.info = info;
            this.timeoutMs = pollTimeout;
            this.ip = getNetworkIp(info);
            this.checkMounted = checkMounted;
        }

        @Override
        public void run() {
            // With a pre-acquired slot, the finish log and release are needed from the start;
            // otherwise they are decided after beginNetworkMount succeeds.
            boolean markFinished = ownsMount && ip != null;
            try {
                if (!ownsMount && checkMounted) {
                    // A non-null answer settles the check without identify: pending marks it
                    // blocked, otherwise a hit or a missing path is recorded under a new
                    // generation.
                    MountedPathResult mountedPathResult =
                            checkMountedNetworkPath(context, info, ip);
                    if (mountedPathResult != null) {
                        if (mountedPathResult.pending) {
                            blocked = true;
                            return;
                        }
                        // The probe gave a settled answer, so this source no longer needs its
                        // queue place.
                        removeNetworkMountQueueEntry(ip, info.getUrl());
                        if (mountedPathResult.path != null) {
                            generation = nextNetworkSourceGeneration(info.getUrl());
                            resultPath = mountedPathResult.path;
                            hit = true;
                            Log.i(TAG, "Mounted network path hit: ip=" + ip
                                    + ", sourceId=" + info.getId());
                        } else {
                            generation = nextNetworkSourceGeneration(info.getUrl());
                            markCachedSourcePathMissing(info.getUrl(), generation);
                            Log.i(TAG, "Mounted network path missing: ip=" + ip
                                    + ", sourceId=" + info.getId());
                        }
                        return;
                    }
                    // A null probe answer means undecided; an interrupt from the caller's timeout
                    // stops here before competing for a mount.
                    if (isInterrupted()) {
                        blocked = true;
                        return;
                    }
                }
                if (!ownsMount) {
                    // Passing the URL routes the attempt through the host's FIFO queue; a null URL
                    // only needs an open window and an empty queue.
                    String ipUrl = checkMounted ? info.getUrl() : null;
                    // Owner is this object, which is also the current thread, so
                    // finishNetworkMount(ip) in finally releases the same entry.
                    if (!beginNetworkMount(ip, ipUrl, this, SystemClock.elapsedRealtime())) {
                        blocked = true;
                        return;
                    }
                    markFinished = ip != null;
                    if (ip != null) {
                        generation = nextNetworkSourceGeneration(info.getUrl());
                    }
                }
                if (ip != null) {
                    Log.i(TAG, "Network identify start: ip=" + ip
                            + ", sourceId=" + info.getId());
                }
                FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(info.getUrl());
                IdentifyResult identifyResult = BrowseUtils.identify(context,
                        fileIdentifier, DeviceModel.getModelCode(context));
                if (identifyResult.getResult() == 0) {
                    resultPath = identifyResult.getPath();
                    hit = true;
                }
            } finally {
                if (markFinished) {
                    Log.i(TAG, "Network identify finish: ip=" + ip
                            + ", sourceId=" + info.getId()
                            + ", success=" + (resultPath != null));
                }
                // Only results whose generation is still acceptable reach the cache; a stored path
                // also ends this source's queue wait.
                if (updateCachedSourcePath(info.getUrl(), resultPath, generation)
                        && resultPath != null) {
                    removeNetworkMountQueueEntry(ip, info.getUrl());
                }
                if (markFinished) {
                    // Balances the slot taken here or in resolveSourcePath; a call by a non-owner
                    // is ignored.
                    finishNetworkMount(ip);
                }
                // Set under lock with notifyAll so a caller in resolveSourcePath either sees
                // finished before waiting or is woken.
                synchronized (lock) {
                    finished = true;
                    lock.notifyAll();
                }
            }
        }

        /**
         * Runs on the caller thread. Example: timeoutMs 1000 and an identify taking 3000 ms leave
         * finished false, so the worker is interrupted and the caller sees a pending or empty
         * result, while the worker's finally still updates the cache and releases the slot
         * whenever run ends.
         */
        private void resolveSourcePath() {
            // Without a host key a cached path counts only if its file still exists; the queued
            // mode never uses the cache; the throttled mode uses it only when the host is idle and
            // the entry is within the TTL.
            String cachedResolvedPath = ip == null
                    ? getValidCachedSourcePath(info)
                    : checkMounted
                            ? null
                            : getFreshNetworkSourcePath(ip, info.getUrl(),
                                    SystemClock.elapsedRealtime());
            if (cachedResolvedPath != null) {
                // A cache hit needs no worker, so the queue place is given up.
                if (checkMounted) {
                    removeNetworkMountQueueEntry(ip, info.getUrl());
                }
                resultPath = cachedResolvedPath;
                hit = true;
                finished = true;
                return;
            }
            if (!checkMounted) {
                // Taken here with this object as owner before start, so the throttled flow fails
                // fast as blocked instead of queuing; the null URL also refuses the slot while
                // other sources are queued for the host.
                if (!beginNetworkMount(ip, this, SystemClock.elapsedRealtime())) {
                    blocked = true;
                    return;
                }
                ownsMount = true;
                if (ip != null) {
                    generation = nextNetworkSourceGeneration(info.getUrl());
                }
            } else {
                // Enqueued before start, so throttled callers and getFreshNetworkSourcePath back
                // off for this host at once; run re-puts the URL later and keeps this place.
                enqueueNetworkMountCheck(ip, info.getUrl(), SystemClock.elapsedRealtime());
            }
            try {
                // start on an already started Thread throws IllegalThreadStateException; the catch
                // undoes the queue entry and slot so nothing stays held.
                start();
            } catch (RuntimeException e) {
                if (checkMounted) {
                    removeNetworkMountQueueEntry(ip, info.getUrl());
                }
                if (ownsMount) {
                    finishNetworkMount(ip, this);
                }
                throw e;
            }
            try {
                synchronized (lock) {
                    // Checking finished under lock avoids waiting the full timeout when run
                    // already notified.
                    if (!finished) {
                        lock.wait(timeoutMs);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // A late worker is interrupted; run itself tests the flag only after the
                // mounted-path probe.
                if (!finished) {
                    try {
                        interrupt();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Pending when blocked or not finished within the timeout.
         */
        NetworkCheckResult checkResult() {
            resolveSourcePath();
            synchronized (lock) {
                return networkCheckResult(!blocked, finished, resultPath);
            }
        }

        boolean checkExists() {
            resolveSourcePath();
            // When blocked, falls back to the source's own isExist() state instead of reporting
            // absence.
            return blocked ? info.isExist() : hit;
        }

        String identifyPath() {
            resolveSourcePath();
            // Null for blocked, pending and failed checks alike.
            return resultPath;
        }
    }

    /**
     * Runs one external ping on its own thread so the caller can bound the wait and destroy the
     * process.
     */
    private static class PingThread extends Thread {
        private final Object lock = new Object();
        private String host;
        private Process process = null;
        private boolean reachable = false;
        private boolean finished = false;

        PingThread(String host) {
            this.host = host;
        }

        /**
         * Waits a little over a second at most, then always interrupts the thread and destroys any
         * process; reachable is whatever run set by then.
         */
        boolean pingWithTimeout() {
            start();
            try {
                synchronized (lock) {
                    if (!finished) {
                        lock.wait(1008);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                try {
                    interrupt();
                    if (process != null) {
                        process.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return reachable;
        }

        @Override
        public void run() {
            try {
                // The host is passed as a single argument so it cannot add ping options
                String[] cmd = {"ping", "-c", "1", "-w", "1", host};
                process = Runtime.getRuntime().exec(cmd);
                int status = process.waitFor();
                // Exit status 0 from ping means a reply came back.
                if (status == 0) {
                    reachable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                synchronized (lock) {
                    finished = true;
                    // notify suffices because pingWithTimeout is the only waiter.
                    lock.notify();
                }
            }
        }
    }

    /**
     * Resolves the name and asks InetAddress whether it answers within timeout ms; any exception
     * counts as unreachable.
     */
    private static boolean ping(String uri, int timeout) {
        boolean reachable = false;
        try {
            InetAddress inetAddress = InetAddress.getByName(uri);
            reachable = inetAddress.isReachable(timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reachable;
    }

    /**
     * Non-queued grant that records no owner: fails while any source is queued for the host or
     * within the interval of the last grant. Example: last grant at 10000, now 14000 gives false;
     * now 15000 with an empty queue gives true and stamps 15000.
     */
    static boolean acquireNetworkMount(String ip, long now) {
        if (ip == null) {
            return true;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            removeExpiredNetworkMountQueueEntries(ip, now);
            if (NETWORK_MOUNT_QUEUES.get(ip) != null || !isNetworkMountWindowOpen(ip, now)) {
                return false;
            }
            NETWORK_MOUNT_TIMES.put(ip, now);
            return true;
        }
    }

    static boolean beginNetworkMount(String ip, Thread owner, long now) {
        return beginNetworkMount(ip, null, owner, now);
    }

    /**
     * Re-entrant for an owner already holding the same host, refused for an owner holding another
     * host. While a probe or another owner holds the host, the source is queued and refused;
     * otherwise the queued or plain grant decides and the owner is registered on success.
     */
    private static boolean beginNetworkMount(String ip, String sourceUrl, Thread owner,
            long now) {
        if (ip == null) {
            return true;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            Integer depth = ACTIVE_NETWORK_MOUNT_DEPTHS.get(owner);
            if (depth != null) {
                if (ip.equals(ACTIVE_NETWORK_MOUNT_OWNER_IPS.get(owner))) {
                    ACTIVE_NETWORK_MOUNT_DEPTHS.put(owner, depth + 1);
                    return true;
                }
                return false;
            }
            if (ACTIVE_MOUNTED_SMB_CHECK_TIMES.containsKey(ip)
                    || ACTIVE_NETWORK_MOUNT_IPS.containsKey(ip)) {
                enqueueNetworkMountCheck(ip, sourceUrl, now);
                return false;
            }
            if (acquireNetworkMount(ip, sourceUrl, now)) {
                ACTIVE_NETWORK_MOUNT_DEPTHS.put(owner, 1);
                ACTIVE_NETWORK_MOUNT_OWNER_IPS.put(owner, ip);
                ACTIVE_NETWORK_MOUNT_IPS.put(ip, owner);
                return true;
            }
            return false;
        }
    }

    /**
     * Queued grant. Example: A queued at 1000, B at 1200, last grant at 0. B asking at 5500 fails
     * because A is the head; A asking at 5600 is granted, removed and stamped, and B, now head,
     * waits until 10600.
     */
    static boolean acquireNetworkMount(String ip, String sourceUrl, long now) {
        if (ip == null || sourceUrl == null) {
            return acquireNetworkMount(ip, now);
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            removeExpiredNetworkMountQueueEntries(ip, now);
            LinkedHashMap<String, Long> pendingChecks = NETWORK_MOUNT_QUEUES.get(ip);
            if (pendingChecks == null) {
                pendingChecks = new LinkedHashMap<>();
                NETWORK_MOUNT_QUEUES.put(ip, pendingChecks);
            }
            pendingChecks.put(sourceUrl, now);
            // Only the oldest queued source of this host may mount once the interval has passed
            if (isNetworkMountWindowOpen(ip, now)
                    && sourceUrl.equals(pendingChecks.keySet().iterator().next())) {
                pendingChecks.remove(sourceUrl);
                if (pendingChecks.isEmpty()) {
                    NETWORK_MOUNT_QUEUES.remove(ip);
                }
                NETWORK_MOUNT_TIMES.put(ip, now);
                return true;
            }
            return false;
        }
    }

    /**
     * Decides whether a mounted-path probe may run. Example: a probe started at 20000; another
     * asking at 23000 gets WAIT, at 26000 CIRCUIT_OPEN since the first counts as stalled. A start
     * time later than now is replaced. A null host key gives CIRCUIT_OPEN.
     */
    static MountCheckState beginMountedSmbPathCheck(String ip, long now) {
        if (ip == null) {
            return MountCheckState.CIRCUIT_OPEN;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            if (ACTIVE_NETWORK_MOUNT_IPS.containsKey(ip)) {
                return MountCheckState.WAIT;
            }
            Long checkTime = ACTIVE_MOUNTED_SMB_CHECK_TIMES.get(ip);
            if (checkTime == null || now - checkTime < 0) {
                ACTIVE_MOUNTED_SMB_CHECK_TIMES.put(ip, now);
                return MountCheckState.START;
            }
            return now - checkTime < NETWORK_MOUNT_INTERVAL_MS
                    ? MountCheckState.WAIT
                    : MountCheckState.CIRCUIT_OPEN;
        }
    }

    /**
     * Clears the marker only while it still holds this probe's own start time, so a probe never
     * clears a marker recorded under a different start time.
     */
    static void finishMountedSmbPathCheck(String ip, long now) {
        if (ip == null) {
            return;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            Long checkTime = ACTIVE_MOUNTED_SMB_CHECK_TIMES.get(ip);
            if (checkTime != null && checkTime == now) {
                ACTIVE_MOUNTED_SMB_CHECK_TIMES.remove(ip);
            }
        }
    }

    /**
     * Must run on the thread that acquired, since ownership is keyed by thread.
     */
    public static void finishNetworkMount(String ip) {
        finishNetworkMount(ip, Thread.currentThread());
    }

    /**
     * Undoes one level of re-entry; the last level drops all ownership entries and wakes waiters.
     * Calls from a non-owner or for another host are ignored.
     */
    private static void finishNetworkMount(String ip, Thread owner) {
        if (ip == null) {
            return;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            Integer depth = ACTIVE_NETWORK_MOUNT_DEPTHS.get(owner);
            if (depth == null || !ip.equals(ACTIVE_NETWORK_MOUNT_OWNER_IPS.get(owner))) {
                return;
            }
            if (depth > 1) {
                ACTIVE_NETWORK_MOUNT_DEPTHS.put(owner, depth - 1);
                return;
            }
            ACTIVE_NETWORK_MOUNT_DEPTHS.remove(owner);
            ACTIVE_NETWORK_MOUNT_OWNER_IPS.remove(owner);
            if (owner.equals(ACTIVE_NETWORK_MOUNT_IPS.get(ip))) {
                ACTIVE_NETWORK_MOUNT_IPS.remove(ip);
            }
            NETWORK_MOUNT_LOCK.notifyAll();
        }
    }

    /**
     * A negative elapsed time counts as open, so an out-of-order timestamp cannot block a host.
     */
    private static boolean isNetworkMountWindowOpen(String ip, long now) {
        Long lastMountTime = NETWORK_MOUNT_TIMES.get(ip);
        if (lastMountTime == null) {
            return true;
        }
        long elapsed = now - lastMountTime;
        return elapsed < 0 || elapsed >= NETWORK_MOUNT_INTERVAL_MS;
    }

    /**
     * Adds or refreshes a URL; refreshing keeps its position and resets its expiry.
     */
    private static void enqueueNetworkMountCheck(String ip, String sourceUrl, long now) {
        if (ip == null || sourceUrl == null) {
            return;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            removeExpiredNetworkMountQueueEntries(ip, now);
            LinkedHashMap<String, Long> pendingChecks = NETWORK_MOUNT_QUEUES.get(ip);
            if (pendingChecks == null) {
                pendingChecks = new LinkedHashMap<>();
                NETWORK_MOUNT_QUEUES.put(ip, pendingChecks);
            }
            pendingChecks.put(sourceUrl, now);
        }
    }

    /**
     * Caller must hold NETWORK_MOUNT_LOCK. Drops entries not refreshed within the queue timeout so
     * an abandoned source cannot stay at the head, and removes empty queues so a present queue
     * always means sources are waiting.
     */
    private static void removeExpiredNetworkMountQueueEntries(String ip, long now) {
        LinkedHashMap<String, Long> pendingChecks = NETWORK_MOUNT_QUEUES.get(ip);
        if (pendingChecks == null) {
            return;
        }
        Iterator<Map.Entry<String, Long>> iterator = pendingChecks.entrySet().iterator();
        while (iterator.hasNext()) {
            long elapsed = now - iterator.next().getValue();
            if (elapsed < 0 || elapsed >= NETWORK_MOUNT_QUEUE_TIMEOUT_MS) {
                iterator.remove();
            }
        }
        if (pendingChecks.isEmpty()) {
            NETWORK_MOUNT_QUEUES.remove(ip);
        }
    }

    static void removeNetworkMountQueueEntry(String ip, String sourceUrl) {
        if (ip == null || sourceUrl == null) {
            return;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            LinkedHashMap<String, Long> pendingChecks = NETWORK_MOUNT_QUEUES.get(ip);
            if (pendingChecks == null) {
                return;
            }
            pendingChecks.remove(sourceUrl);
            if (pendingChecks.isEmpty()) {
                NETWORK_MOUNT_QUEUES.remove(ip);
            }
        }
    }

    public static long getNetworkCheckRetryDelay(SourceInfo info) {
        return getNetworkCheckRetryDelay(getNetworkIp(info), SystemClock.elapsedRealtime());
    }

    /**
     * Examples: a probe started 4200 ms ago gives min(1000, 800) = 800; 4950 ms ago gives max(100,
     * 50) = 100; 5000 or more gives 5000. A held mount gives 1000; a last grant 1500 ms ago gives
     * 3500; otherwise 100.
     */
    static long getNetworkCheckRetryDelay(String ip, long now) {
        if (ip == null) {
            return NETWORK_CHECK_MIN_RETRY_DELAY_MS;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            Long mountedCheckTime = ACTIVE_MOUNTED_SMB_CHECK_TIMES.get(ip);
            if (mountedCheckTime != null) {
                long elapsed = now - mountedCheckTime;
                if (elapsed < 0 || elapsed >= NETWORK_MOUNT_INTERVAL_MS) {
                    return NETWORK_MOUNT_INTERVAL_MS;
                }
                return Math.max(NETWORK_CHECK_MIN_RETRY_DELAY_MS,
                        Math.min(MOUNTED_SMB_CHECK_RETRY_DELAY_MS,
                                NETWORK_MOUNT_INTERVAL_MS - elapsed));
            }
            if (ACTIVE_NETWORK_MOUNT_IPS.containsKey(ip)) {
                return MOUNTED_SMB_CHECK_RETRY_DELAY_MS;
            }
            Long lastMountTime = NETWORK_MOUNT_TIMES.get(ip);
            if (lastMountTime == null) {
                return NETWORK_CHECK_MIN_RETRY_DELAY_MS;
            }
            long elapsed = now - lastMountTime;
            if (elapsed < 0 || elapsed >= NETWORK_MOUNT_INTERVAL_MS) {
                return NETWORK_CHECK_MIN_RETRY_DELAY_MS;
            }
            return Math.max(NETWORK_CHECK_MIN_RETRY_DELAY_MS,
                    NETWORK_MOUNT_INTERVAL_MS - elapsed);
        }
    }

    static String[] buildSmbMountedPaths(String smbRoot, String sourceUrl, String uuid) {
        if (smbRoot == null || smbRoot.length() == 0 || sourceUrl == null
                || !sourceUrl.startsWith("smb://") || uuid == null || uuid.length() == 0) {
            return null;
        }
        int firstStartIndex = "smb://".length();
        String pathWithShare = sourceUrl.substring(firstStartIndex);
        int indexOf = pathWithShare.indexOf('/');
        // Index 0 means an empty host; a slash at the end means no share follows the host.
        if (indexOf <= 0 || indexOf == pathWithShare.length() - 1) {
            return null;
        }
        String pathWithoutProtocol = pathWithShare.substring(indexOf + 1);
        indexOf = pathWithoutProtocol.indexOf('/');
        String shareName =
                indexOf == -1 ? pathWithoutProtocol : pathWithoutProtocol.substring(0, indexOf);
        // Keeps the leading slash, or is empty when the URL names only the share.
        String subPath = indexOf == -1 ? "" : pathWithoutProtocol.substring(indexOf);
        if (shareName.length() == 0) {
            return null;
        }
        String smbMountName = shareName;
        String smbServerPath = smbRoot + "/" + uuid + "#" + smbMountName;
        String mountedShareRoot = smbServerPath + subPath;
        return new String[]{smbMountName, smbServerPath, mountedShareRoot, subPath};
    }

    /**
     * Looks for an already available local path without mounting. Null means undecided so identify
     * should run; PENDING means the host is busy or a probe stalled; MISSING means the share is
     * mounted but the path is absent; otherwise a settled result carries the path. Non-SMB sources
     * can only use a cached path.
     */
    private static MountedPathResult checkMountedNetworkPath(Context context,
            SourceInfo sourceInfo, String ip) {
        if (sourceInfo == null || ip == null) {
            return null;
        }
        FileIdentifier fileIdentifier;
        try {
            fileIdentifier = BrowseUtils.urlToIdentifier(sourceInfo.getUrl());
        } catch (Exception e) {
            return null;
        }
        int identifierType = fileIdentifier.getType();
        boolean isSmb = identifierType == 2;
        // SMB probes need the identifier's uuid to build mount paths.
        if (isSmb && (fileIdentifier.getUuid() == null || fileIdentifier.getUuid().length() == 0)) {
            return null;
        }
        String cachedSourcePath = isSmb ? null : getCachedSourcePath(sourceInfo.getUrl());
        if (!isSmb && cachedSourcePath == null) {
            return null;
        }
        long now = SystemClock.elapsedRealtime();
        // The probe marker is recorded only on START, so only that case reaches the try whose
        // finally clears it.
        MountCheckState mountCheckState = beginMountedSmbPathCheck(ip, now);
        if (mountCheckState == MountCheckState.WAIT) {
            return MOUNTED_SMB_PATH_PENDING;
        }
        if (mountCheckState == MountCheckState.CIRCUIT_OPEN) {
            Log.w(TAG, "Mounted network path check stalled, keep pending: ip=" + ip
                    + ", sourceId=" + sourceInfo.getId());
            return MOUNTED_SMB_PATH_PENDING;
        }
        try {
            if (!isSmb) {
                return new File(cachedSourcePath).exists()
                        ? new MountedPathResult(false, cachedSourcePath)
                        : null;
            }
            StorageBase storageRef = StorageBase.getManager(context,
                    DeviceModel.getModelCode(context));
            String[] mountedPaths = buildSmbMountedPaths(storageRef.getSmbRoot(),
                    fileIdentifier.getUri(), fileIdentifier.getUuid());
            if (mountedPaths == null) {
                return null;
            }
            boolean pathExists = new File(mountedPaths[2]).exists();
            // An existing path below the share root proves the share is mounted without asking
            // storage; at the share root the directory may exist unmounted, so isMounted decides.
            boolean shareMounted = (pathExists && !isSmbShareRoot(mountedPaths[3]))
                    || storageRef.isMounted(fileIdentifier.getUuid(), mountedPaths[0],
                            mountedPaths[1]);
            MountedPathState pathState = getMountedSmbPathState(pathExists, mountedPaths[3],
                    shareMounted);
            if (pathState == MountedPathState.NEEDS_MOUNT) {
                return null;
            }
            return pathState == MountedPathState.MISSING
                    ? MOUNTED_SMB_PATH_MISSING
                    : new MountedPathResult(false, mountedPaths[2]);
        } catch (Exception e) {
            Log.w(TAG, "Mounted SMB path check failed: ip=" + ip
                    + ", sourceId=" + sourceInfo.getId(), e);
            return null;
        } finally {
            finishMountedSmbPathCheck(ip, now);
        }
    }

    private static boolean isSmbShareRoot(String subPath) {
        return subPath.length() == 0 || subPath.equals("/");
    }

    /**
     * Examples: an existing /dir gives HIT; an existing share root gives HIT only if mounted, else
     * NEEDS_MOUNT; an absent path gives MISSING when mounted, NEEDS_MOUNT when not.
     */
    static MountedPathState getMountedSmbPathState(boolean pathExists, String subPath,
            boolean shareMounted) {
        if (pathExists && subPath != null && (!isSmbShareRoot(subPath) || shareMounted)) {
            return MountedPathState.HIT;
        }
        return shareMounted ? MountedPathState.MISSING : MountedPathState.NEEDS_MOUNT;
    }

    private static final class MountedPathResult {
        private final boolean pending;
        private final String path;

        private MountedPathResult(boolean pending, String path) {
            this.pending = pending;
            this.path = path;
        }
    }

    enum MountCheckState {
        START,
        WAIT,
        CIRCUIT_OPEN
    }

    enum MountedPathState {
        HIT,
        MISSING,
        NEEDS_MOUNT
    }

    /**
     * A path is passed on only for a complete result, so a pending result never carries one.
     */
    static NetworkCheckResult networkCheckResult(boolean started, boolean completed,
            String path) {
        boolean complete = started && completed;
        return new NetworkCheckResult(complete, complete ? path : null);
    }

    static String getCachedSourcePath(String sourceUrl) {
        if (sourceUrl == null) {
            return null;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            return NETWORK_SOURCE_PATHS.get(sourceUrl);
        }
    }

    /**
     * Used only for sources without a host key. A vanished file evicts its entry, unless another
     * thread has since stored a different path.
     */
    private static String getValidCachedSourcePath(SourceInfo sourceInfo) {
        if (sourceInfo == null) {
            return null;
        }
        String sourceUrl = sourceInfo.getUrl();
        String cachedSourcePath = getCachedSourcePath(sourceUrl);
        if (cachedSourcePath == null || new File(cachedSourcePath).exists()) {
            return cachedSourcePath;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            if (cachedSourcePath.equals(NETWORK_SOURCE_PATHS.get(sourceUrl))) {
                NETWORK_SOURCE_PATHS.remove(sourceUrl);
                NETWORK_SOURCE_VALIDATED_TIMES.remove(sourceUrl);
            }
        }
        return null;
    }

    /**
     * Any activity on the host, whether a held mount, a running probe or queued sources, disables
     * the cache. Example: stored at 10000, now 40000 gives elapsed 30000, still fresh; 40001 is
     * stale.
     */
    static String getFreshNetworkSourcePath(String ip, String sourceUrl, long now) {
        if (ip == null || sourceUrl == null) {
            return null;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            if (ACTIVE_NETWORK_MOUNT_IPS.containsKey(ip)
                    || ACTIVE_MOUNTED_SMB_CHECK_TIMES.containsKey(ip)
                    || NETWORK_MOUNT_QUEUES.containsKey(ip)) {
                return null;
            }
            String cachedSourcePath = NETWORK_SOURCE_PATHS.get(sourceUrl);
            Long validatedTime = NETWORK_SOURCE_VALIDATED_TIMES.get(sourceUrl);
            if (cachedSourcePath == null || validatedTime == null) {
                return null;
            }
            long elapsed = now - validatedTime;
            return elapsed < 0 || elapsed > NETWORK_SOURCE_CACHE_TTL_MS
                    ? null
                    : cachedSourcePath;
        }
    }

    /**
     * Each call supersedes earlier in-flight checks for the URL; a null URL gives 0, which the
     * cache writers reject.
     */
    static long nextNetworkSourceGeneration(String sourceUrl) {
        if (sourceUrl == null) {
            return 0;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            Long generation = NETWORK_SOURCE_GENERATIONS.get(sourceUrl);
            long nextGeneration = generation == null ? 1 : generation + 1;
            NETWORK_SOURCE_GENERATIONS.put(sourceUrl, nextGeneration);
            return nextGeneration;
        }
    }

    /**
     * Example: check A draws 1, B draws 2. If B stores first, completed becomes 2 and A's later
     * result is dropped. If A finishes first it is stored only when no path is cached yet, and B
     * later overwrites it. Returns true when the path was written.
     */
    static boolean updateCachedSourcePath(String sourceUrl, String path, long generation) {
        if (sourceUrl == null || path == null || generation <= 0) {
            return false;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            Long currentGeneration = NETWORK_SOURCE_GENERATIONS.get(sourceUrl);
            if (currentGeneration == null) {
                return false;
            }
            // Results older than the last completed check are stale
            Long completedGeneration = NETWORK_SOURCE_COMPLETED_GENERATIONS.get(sourceUrl);
            if (completedGeneration != null && generation < completedGeneration) {
                return false;
            }
            if (currentGeneration == generation) {
                NETWORK_SOURCE_PATHS.put(sourceUrl, path);
                NETWORK_SOURCE_COMPLETED_GENERATIONS.put(sourceUrl, generation);
                NETWORK_SOURCE_VALIDATED_TIMES.put(sourceUrl, SystemClock.elapsedRealtime());
                return true;
            }
            if (!NETWORK_SOURCE_PATHS.containsKey(sourceUrl)) {
                NETWORK_SOURCE_PATHS.put(sourceUrl, path);
                NETWORK_SOURCE_COMPLETED_GENERATIONS.put(sourceUrl, generation);
                NETWORK_SOURCE_VALIDATED_TIMES.put(sourceUrl, SystemClock.elapsedRealtime());
                return true;
            }
            return false;
        }
    }

    /**
     * Only the newest check may clear the path; it also advances the completed generation so older
     * results cannot restore it.
     */
    static boolean markCachedSourcePathMissing(String sourceUrl, long generation) {
        if (sourceUrl == null || generation <= 0) {
            return false;
        }
        synchronized (NETWORK_MOUNT_LOCK) {
            Long currentGeneration = NETWORK_SOURCE_GENERATIONS.get(sourceUrl);
            if (currentGeneration != null && currentGeneration == generation) {
                NETWORK_SOURCE_PATHS.remove(sourceUrl);
                NETWORK_SOURCE_COMPLETED_GENERATIONS.put(sourceUrl, generation);
                NETWORK_SOURCE_VALIDATED_TIMES.remove(sourceUrl);
                return true;
            }
            return false;
        }
    }

    /**
     * Blocking counterpart of beginNetworkMount: re-entrant for the same thread and host, waits
     * while another thread owns the host or the interval runs, and gives up at the deadline or on
     * interrupt. It ignores the source queues. A true result must be balanced by
     * finishNetworkMount on the same thread.
     */
    public static boolean waitForNetworkMount(String ip) {
        if (ip == null) {
            return true;
        }
        Thread currentThread = Thread.currentThread();
        long deadline = SystemClock.elapsedRealtime() + NETWORK_MOUNT_WAIT_TIMEOUT_MS;
        while (!currentThread.isInterrupted()) {
            long now = SystemClock.elapsedRealtime();
            synchronized (NETWORK_MOUNT_LOCK) {
                Integer depth = ACTIVE_NETWORK_MOUNT_DEPTHS.get(currentThread);
                if (depth != null) {
                    if (ip.equals(ACTIVE_NETWORK_MOUNT_OWNER_IPS.get(currentThread))) {
                        ACTIVE_NETWORK_MOUNT_DEPTHS.put(currentThread, depth + 1);
                        return true;
                    }
                    return false;
                }
                // Woken early by finishNetworkMount's notifyAll; the loop re-checks everything
                // after each wake.
                if (ACTIVE_NETWORK_MOUNT_IPS.containsKey(ip)) {
                    long waitTimeout = deadline - now;
                    if (waitTimeout <= 0) {
                        return false;
                    }
                    try {
                        NETWORK_MOUNT_LOCK.wait(waitTimeout);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                    continue;
                }
                // Example: a last grant 3000 ms ago waits 2000 ms, or less if the deadline is
                // nearer, then loops to grant.
                long waitTimeout = 0;
                Long lastMountTime = NETWORK_MOUNT_TIMES.get(ip);
                if (lastMountTime != null) {
                    long elapsed = now - lastMountTime;
                    waitTimeout = elapsed < 0 ? 0
                            : elapsed < NETWORK_MOUNT_INTERVAL_MS ? NETWORK_MOUNT_INTERVAL_MS - elapsed : 0;
                }
                if (waitTimeout == 0) {
                    NETWORK_MOUNT_TIMES.put(ip, now);
                    ACTIVE_NETWORK_MOUNT_DEPTHS.put(currentThread, 1);
                    ACTIVE_NETWORK_MOUNT_OWNER_IPS.put(currentThread, ip);
                    ACTIVE_NETWORK_MOUNT_IPS.put(ip, currentThread);
                    return true;
                }
                waitTimeout = Math.min(waitTimeout, deadline - now);
                if (waitTimeout <= 0) {
                    return false;
                }
                try {
                    NETWORK_MOUNT_LOCK.wait(waitTimeout);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Waits until no thread holds any host; each notifyAll from finishNetworkMount triggers a
     * re-check.
     */
    public static boolean waitForNetworkMountsIdle(long timeoutMs) {
        long deadline = SystemClock.elapsedRealtime() + timeoutMs;
        synchronized (NETWORK_MOUNT_LOCK) {
            while (!ACTIVE_NETWORK_MOUNT_DEPTHS.isEmpty()) {
                long waitTimeout = deadline - SystemClock.elapsedRealtime();
                if (waitTimeout <= 0) {
                    return false;
                }
                try {
                    NETWORK_MOUNT_LOCK.wait(waitTimeout);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    private static String getNetworkIp(SourceInfo sourceInfo) {
        if (sourceInfo == null) {
            return null;
        }
        String url = sourceInfo.getUrl();
        if (url == null
                || (!url.startsWith("smb://") && !url.startsWith("nfs://"))) {
            return null;
        }
        try {
            FileIdentifier fileIdentifier = BrowseUtils.urlToIdentifier(url);
            String deviceId = fileIdentifier.getUuid();
            if (deviceId != null && deviceId.length() > 0) {
                return deviceId;
            }
        } catch (Exception ignored) {
        }
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        if (end == -1) {
            end = url.indexOf('?', start);
        }
        if (end == -1) {
            end = url.length();
        }
        if (start >= end) {
            return null;
        }
        return url.substring(start, end);
    }
}
