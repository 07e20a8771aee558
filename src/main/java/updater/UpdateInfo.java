package updater;

/**
 * What the app knows about an available update: the version, where to download it and what to
 * tell the user.
 */
public interface UpdateInfo {

    String getDownLoadsUrl();

    int getVersionCode();

    String getVersionName();

    /**
     * The file name to save the download under; null lets the updater choose one.
     */
    String getApkName();

    CharSequence getUpdateMessage();

    /**
     * Installed version codes that must take this update.
     */
    int[] getForceUpdateVersionCodes();

    boolean isForceUpdate();

    boolean isManualUpdate();

    String getSignature();

    SignatureType getSignatureType();
}
