package smb;

import q5.h0_2;

/**
 * Reports whether an open succeeded; success passes the opened h0_2 entries.
 */
public interface SmbOpenCallback {

    int OPEN_SMBFILE_SUCCESS = 1;
    int OPEN_SMBFILE_FAIL = 2;

    void OnOpenSmbFileSuccess(h0_2[] f);

    void OnOpenSmbFileFail();
}
