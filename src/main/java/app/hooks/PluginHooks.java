package app.hooks;

import rx.Observable;

/**
 * Hook overrides for the creation, subscription and lifting of observables.
 */
public abstract class PluginHooks {
    /**
     * Override to wrap/replace the Subscribe function.
     *
     * @param f the original Subscribe function
     * @return the Subscribe function to use
     */
    @Deprecated
    public Observable.OnSubscribe onCreate(Observable.OnSubscribe f) {
        return f;
    }

    /**
     * Override to wrap/replace the Subscribe function when a subscription starts.
     *
     * @param instance   the observable being subscribed to
     * @param subscriber the original Subscribe function
     * @return the Subscribe function to use
     */
    @Deprecated
    public Observable.OnSubscribe onSubscribeStart(
            Observable instance, Observable.OnSubscribe subscriber) {
        return subscriber;
    }

    /**
     * Override to wrap/replace a Throwable raised during subscription.
     *
     * @param error the original Throwable
     * @return the Throwable to use
     */
    @Deprecated
    public Throwable onSubscribeError(Throwable error) {
        return error;
    }

    /**
     * Override to wrap/replace an Operator.
     *
     * @param operator the operator that will be wrapped/replaced.
     * @return the operator to use
     */
    @Deprecated
    public Observable.Operator onLift(Observable.Operator operator) {
        return operator;
    }
}
