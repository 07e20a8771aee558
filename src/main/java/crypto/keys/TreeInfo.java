/*
 * Read-only view of a tree height and a tree-digest string.
 */
package crypto.keys;

public interface TreeInfo {
    int getHeight();
    String getTreeDigest();
}
