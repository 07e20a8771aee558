/*
 * Reads whether a USB hint dialog should show, and tests whether an IP address answers: the system
 * ping command runs on a helper thread for about one second, with an InetAddress reachability
 * check as fallback when it does not report success.
 */
package selnolia.tool;

import com.selnolia.custom.cpu.RunTimeTool;

import java.net.InetAddress;

public class Utils {

    //返回是否需要提示框
    public static boolean isShowDialog(){
        String value = RunTimeTool.getSystemProperties("persist.selnolia.usb.show.hint");
        // Only the exact value "0" hides the dialog; an unset or other value shows it.
        return !"0".equals(value);
    }


    /**
     * PING IP
     */
    public static boolean isConnect(String ip){
        // Falls back only when the command fails, so a failing check takes about two seconds.
        return new RuntimeThread(ip).connect()||ping(ip,1000);
    }

    private static class RuntimeThread extends Thread{
        private final Object LOCK = new Object();
        private Process process = null;
        private boolean connected = false;
        private String ip;

        RuntimeThread(String ip) {
            this.ip = ip;
        }

        boolean connect(){
            start();
            try {
                synchronized (LOCK){
                    // Waits at most 1008 ms; run's notify ends the wait early once ping exits.
                    LOCK.wait(1000+8);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }finally {
                try {
                    interrupt();
                    if(process!=null) process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return connected;
        }

        @Override
        public void run() {
            try {
                // the address is passed as a single argument so it cannot add options
                process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "1", ip});
                int result = process.waitFor();
                // Exit code 0 means a reply came back within the one-second deadline.
                if (result == 0)connected = true;
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Notifying in finally wakes connect even when exec or waitFor throws.
                synchronized (LOCK){
                    LOCK.notify();
                }
            }
        }
    }


    private static boolean ping(String ip, int waitTime) {
        try {
            InetAddress ia = InetAddress.getByName(ip);
            return ia.isReachable(waitTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
