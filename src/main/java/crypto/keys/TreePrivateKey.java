/*
 * Private key with the TreeInfo getters plus a long count of remaining usages.
 */
package crypto.keys;

import java.security.PrivateKey;

public interface TreePrivateKey extends TreeInfo, PrivateKey {
    @Override
    int getHeight();
    @Override
    String getTreeDigest();
    long getUsagesRemaining();
}
