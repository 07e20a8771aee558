/*
 * Enumerates storage and folder device categories, plus an unformatted case.
 */
package selnolia.device;

public enum  DeviceType {
   FLASH,TF,SD,HDD,SMB,NFS,UPNP,OTHER_NETWORK,
    CD_ROM,FOLDER_FLASH,FOLDER_EXTRA,FOLDER_NET,
    SPECIAL_A,SPECIAL_B,SPECIAL_C,UN_FORMAT
}
