/*
 * Exposes a TreeParams object through one getter for any implementing type.
 */
package crypto.keys;

import params.TreeParams;

public interface HasParams {
    TreeParams getParams();
}
