/*
 * Adapts update details to the UpdateInfo interface from the updater package. Setters fill in the
 * download address, message, version code and name, and the force and manual flags, and the
 * interface getters hand these values back. The APK name, signature and signature type always
 * return null, and the force-update version list is always empty, whatever was set.
 */
package com.kelin.apkUpdater.bean;

import updater.SignatureType;
import updater.UpdateInfo;

public class UpdateApkInfo implements UpdateInfo {

        private String downloadUrl;
        private String updateMsg;
        private int versionCode;
        private String versionName;
        private boolean forceUpdate;
        /**
         * The initialiser sets false explicitly, matching forceUpdate's default, so both flags
         * start off false.
         */
        private boolean manualUpdate = false;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateMsg() {
            return updateMsg;
        }

        @Override
        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String getVersionName() {
            return versionName;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setManualUpdate(boolean manualUpdate) {
            this.manualUpdate = manualUpdate;
        }

        public void setUpdateMsg(String updateMsg) {
            this.updateMsg = updateMsg;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * Always returns null. No field or setter holds an APK name.
         */
        @Override
        public String getApkName() {
            return null;
        }

        /**
         * Always returns a new empty array, so no version code is listed as force-update here.
         * Only the forceUpdate flag marks a forced update.
         */
        @Override
        public int[] getForceUpdateVersionCodes() {
            return new int[0];
        }

        @Override
        public boolean isForceUpdate() {
            return forceUpdate;
        }

        @Override
        public boolean isManualUpdate() {
            return manualUpdate;
        }


        /**
         * Always returns null. Together with the null type below, this means no signature
         * information is ever supplied.
         */
        @Override
        public String getSignature() {
            return null;
        }

        @Override
        public SignatureType getSignatureType() {
            return null;
        }

        /**
         * Reads the same field as getDownloadUrl, so both getters always agree.
         */
        @Override
        public String getDownLoadsUrl() {
            return downloadUrl;
        }

        /**
         * Returns the updateMsg String as a CharSequence. It is null if setUpdateMsg was never
         * called.
         */
        @Override
        public CharSequence getUpdateMessage() {
            return updateMsg;
        }


}
