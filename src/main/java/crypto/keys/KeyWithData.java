/*
 * Extends java.security.Key with a getter returning key data as bytes.
 */
package crypto.keys;

import java.security.Key;

public interface KeyWithData extends Key {
    byte[] getKeyData();
}
