/*
 * Lists two cache scopes, Session and None, for callers to choose from.
 */
package cache;

public enum CacheScope {
	
	Session,
	
	None
	
}
