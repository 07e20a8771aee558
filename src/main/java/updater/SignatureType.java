package updater;

/**
 * The digest that UpdateInfo.getSignature is given in.
 */
public enum SignatureType {
    MD5,
    SHA1
}
