/*
 * Read-only view of a height, a layer count and a tree-digest string.
 */
package crypto.keys;

public interface LayeredTreeInfo {
    int getHeight();
    int getLayers();
    String getTreeDigest();
}
