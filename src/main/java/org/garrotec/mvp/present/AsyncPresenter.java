package org.garrotec.mvp.present;

/**
 * Base of the async interfaces that AbstractPresenter.async() returns.
 *
 * @param <P> the extending interface itself
 */
public interface AsyncPresenter<P> {
	/**
	 * Returns a proxy whose next calls first cancel the running calls of the same method.
	 */
	P cancelLast();
}
