/*
 * Unchecked exception whose message tells callers to run the updater's init method first.
 */
package updater;

public class UpdaterNotInitializedException extends RuntimeException {

    public UpdaterNotInitializedException() {
        super("You have to call ApkUpdater's init method first！");
    }
}
