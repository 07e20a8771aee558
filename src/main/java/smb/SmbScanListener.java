/*
 * Callbacks for a scan: saved devices, start, progress, each added device, completion, and a
 * device-list query.
 */
package smb;

import java.util.ArrayList;

public interface SmbScanListener {

    void onSavedSmbDevices(ArrayList<SmbDevice> list);

    void onStartScan();

    void onProgress(int progress);

    void onAdd(SmbDevice device);

    void onComplete(boolean canceled);

    ArrayList<SmbDevice> onQuery();
}
