package e3;

/**
 * One entry (share, folder or file) an SMB server lists through SmbProvider.getSmbFiles. The
 * storage of this box lists none, so no entry is ever made.
 */
public class SmbEntry {
}
