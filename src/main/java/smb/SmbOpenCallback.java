package smb;

import jcifs.smb.SmbFile;

/**
 * Reports whether an open succeeded; success passes the opened SMB files.
 */
public interface SmbOpenCallback {

    int OPEN_SMBFILE_SUCCESS = 1;
    int OPEN_SMBFILE_FAIL = 2;

    void OnOpenSmbFileSuccess(SmbFile[] f);

    void OnOpenSmbFileFail();
}
