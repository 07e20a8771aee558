/*
 * Public key that also returns its public data as a byte array.
 */
package crypto.keys;

import java.security.Key;
import java.security.PublicKey;

public interface PublicDataKey extends Key, PublicKey {
    byte[] getPublicData();
}
