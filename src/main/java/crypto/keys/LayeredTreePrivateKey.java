/*
 * Private key that redeclares the LayeredTreeInfo getters and adds a long count of remaining
 * usages.
 */
package crypto.keys;

import java.security.PrivateKey;

public interface LayeredTreePrivateKey extends LayeredTreeInfo, PrivateKey {
    @Override
    int getHeight();
    @Override
    int getLayers();
    @Override
    String getTreeDigest();
    long getUsagesRemaining();
}
