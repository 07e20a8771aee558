/*
 * Finds reachable hosts on the device's own IPv4 subnet, varying only the last octet, and adds
 * each as an SMB server. onScan marks octets already known from the given list, then a 16-thread
 * pool pings the rest with a 50 ms timeout. When firstPassDone reaches 256, a 32-thread pool
 * retries the still unmarked octets with a 500 ms timeout. Counters and the occupied array change
 * under the scanner's monitor, and completion fires when probed reaches 256.
 */
package smb;

import android.content.Context;
import android.text.TextUtils;

import app.net.NetUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmbIpRangeScanner extends SmbScanner {
    /**
     * Octets settled so far: known servers, fast-pass hits and each slow-pass probe. Progress is
     * probed*100/256, so 128 gives 50.
     */
    int probed;
    ExecutorService hostPool;
    ExecutorService fallbackPool;
    /**
     * Indexed by last octet; true means no slow-pass probe is needed.
     */
    boolean[] occupied;
    /**
     * Counts known servers plus each finished fast probe; the slow pass starts only at 256.
     */
    int firstPassDone;

    private boolean isHostReachable(String host, int i) {
        try {
            return InetAddress.getByName(host).isReachable(i);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void scanRemaining(String host) {
        for (int i = 0; i < 256; i++) {
            if (!occupied[i])
                fallbackPool.execute(new SlowProbeTask(host, i));
        }
    }

    @Override
    public void onScan(Context context, ArrayList<SmbDevice> arrayList, boolean z) {
        String selfAddress = NetUtils.getSelfAddress(context);
        // An empty address or one containing a colon, as IPv6 does, ends the scan at once with
        // complete(false).
        if (!TextUtils.isEmpty(selfAddress) && !selfAddress.contains(":")) {
            running = true;
            occupied = new boolean[256];
            probed = 0;
            firstPassDone = 0;

            hostPool = Executors.newFixedThreadPool(16);
            fallbackPool = Executors.newFixedThreadPool(32);

            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                SmbDevice smbDevice = arrayList.get(i);
                if (smbDevice.getType() == SmbDevice.TYPE_SERVER) {
                    String ip = smbDevice.getIp();
                    // Only server entries are counted. The text after the last dot of the ip must
                    // parse to 0..255, otherwise this line throws.
                    int parseInt = Integer.parseInt(ip.substring(ip.lastIndexOf(".") + 1));
                    occupied[parseInt] = true;
                    probed++;
                    firstPassDone++;
                }
            }
            // Quick pass with a short timeout; addresses that did not answer are retried by scanRemaining
            String prefix = selfAddress.substring(0, selfAddress.lastIndexOf(".") + 1);
            for (int i = 0; i < 256; i++) {
                if (!occupied[i]) {
                    hostPool.execute(new FastProbeTask(i, prefix));
                }
            }
            return;
        }
        complete(false);
    }

    @Override
    public void stop() {
        if (hostPool != null) {
            hostPool.shutdown();
            hostPool.shutdownNow();
        }
        if (fallbackPool != null) {
            fallbackPool.shutdown();
            fallbackPool.shutdownNow();
        }
        running = false;
    }

    class SlowProbeTask implements Runnable {
        String prefix;
        int lastOctet;

        SlowProbeTask(String prefix, int lastOctet) {
            this.prefix = prefix;
            this.lastOctet = lastOctet;
        }

        @Override
        public void run() {
            // Tasks queued before stop check running and skip the probe once it is false.
            if (running) {
                String host = prefix + lastOctet;
                boolean reachable = isHostReachable(host, 500);
                synchronized (SmbIpRangeScanner.this) {
                    probed++;
                    if (reachable) {
                        SmbDevice smbDevice = new SmbDevice(host, host);
                        smbDevice.setUrl("smb://" + host + "/");
                        addDevice(smbDevice);
                    }
                    reportProgress(probed * 100 / 256);
                    if (probed == 256) {
                        complete(false);
                    }
                }
            }
        }
    }

    class FastProbeTask implements Runnable {
        String prefix;
        int lastOctet;

        FastProbeTask(int lastOctet, String prefix) {
            this.prefix = prefix;
            this.lastOctet = lastOctet;
        }

        @Override
        public void run() {
            if (running) {
                String host = prefix + lastOctet;
                boolean reachable = isHostReachable(host, 50);
                synchronized (SmbIpRangeScanner.this) {
                    if (reachable) {
                        probed++;
                        // Marking the octet keeps scanRemaining from probing it again.
                        occupied[lastOctet] = true;
                        SmbDevice smbDevice = new SmbDevice(host, host);
                        smbDevice.setUrl("smb://" + host + "/");
                        addDevice(smbDevice);
                        reportProgress(probed * 100 / 256);
                    }
                    firstPassDone++;
                    if (firstPassDone == 256) {
                        scanRemaining(prefix);
                    }
                }
            }
        }
    }
}
