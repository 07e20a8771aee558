/*
 * Private key whose secret data is returned as a short array.
 */
package crypto.keys;

import java.security.Key;
import java.security.PrivateKey;

public interface ShortSecretPrivateKey extends Key, PrivateKey {
    short[] getSecretData();
}
