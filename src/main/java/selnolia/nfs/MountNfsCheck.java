/*
 * Checks whether an NFS server at a given address exports a given share by running a probe program
 * on a worker thread and waiting for its answer. The calling thread polls the volatile mountStatus
 * every 20 ms, while a main-looper callback stops the probe after 6 seconds. The worker or the
 * timeout writes 1 or 0 through end, and checkNfs returns on the first value it sees other than
 * -1.
 */
package selnolia.nfs;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MountNfsCheck {

    /**
     * -1 while a check is pending, 1 when the share was found, 0 otherwise.
     */
    private volatile int mountStatus = -1;

    /**
     * Blocks until there is a result; called on the main thread it would keep the 6 second timeout
     * from ever running, since that callback needs the main looper.
     */
    public boolean checkNfs(String ip, String sharePath) {
        mountStatus = -1;
        ConnectThread connect = new ConnectThread(ip, sharePath);
        Handler mHandler = new Handler(Looper.getMainLooper());
        // abort the probe if it has not finished after 6 seconds
        StopRunn stop = new StopRunn(connect);
        mHandler.postDelayed(stop, 6000);
        connect.start();
        while (true) {
            int status = mountStatus;
            if (status != -1) {
                mHandler.removeCallbacks(stop);
                return status == 1;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void end(boolean is) {
        mountStatus = is ? 1 : 0;
    }

    private class ConnectThread extends Thread {
        String ip;
        String sharePath;
        Process p = null;

        ConnectThread(String ip, String sharePath) {
            this.ip = ip;
            this.sharePath = sharePath;
        }

        @Override
        public void run() {
            BufferedReader buf = null;
            int result = -1;
            try {
                String command = "/system/bin/nfsprobe";
                String[] cmd = new String[3];
                cmd[0] = command;
                cmd[1] = "-e";
                cmd[2] = ip;
                Runtime run = Runtime.getRuntime();
                p = run.exec(cmd);
                InputStream brin = p.getInputStream();
                buf = new BufferedReader(new InputStreamReader(brin));
                // The output is read only after the process has exited.
                p.waitFor();
                String line = null;
                while ((line = buf.readLine()) != null) {
                    // Drops the last space-separated field, so "/export/media *" compares as
                    // "/export/media"; a line with no space throws, which is caught and leaves
                    // result at -1.
                    int i = line.lastIndexOf(' ');
                    line = line.substring(0, i).trim();
                    if (line.equals(sharePath)) {
                        result = 0;
                        break;
                    }
                }
                p.exitValue();
                p = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (buf != null) {
                        buf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reports true only when a matching line was found; a failed or interrupted probe
                // reports false.
                end(result == 0);
            }
        }

        /**
         * Run by the timeout: kills the probe if it is still running and reports false right away.
         */
        void stopRun() {
            try {
                if (p != null) {
                    p.destroy();
                }
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            end(false);
        }
    }

    private class StopRunn implements Runnable {

        ConnectThread thread;

        StopRunn(ConnectThread t) {
            thread = t;
        }

        @Override
        public void run() {
            thread.stopRun();
        }
    }
}
