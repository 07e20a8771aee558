/*
 * Turns a Completable into a Flowable: it waits for the completable source to finish, then streams
 * the fallback Publisher's items to the subscriber. One ResumeNextSubscriber observes both phases.
 * It first acts as the CompletableObserver and then as the Subscriber of the fallback, and it is
 * also the Subscription handed downstream. Requests made while only the completable is running are
 * stored in an AtomicLong and replayed once the fallback's Subscription arrives. Errors from
 * either phase go straight downstream.
 */
package rx.resume;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the completable source and, once it completes, continues with the next Publisher.
 *
 * @param <R> the value type
 */
public final class FlowableResumeNext<R> extends io.reactivex.Flowable<R> {
    final io.reactivex.CompletableSource source;
    final org.reactivestreams.Publisher<? extends R> fallback;
    public FlowableResumeNext(io.reactivex.CompletableSource source,
                              org.reactivestreams.Publisher<? extends R> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(org.reactivestreams.Subscriber<? super R> observer) {
        source.subscribe(new ResumeNextSubscriber<>(observer, fallback));
    }

    /**
     * The inherited AtomicReference slot holds the fallback's Subscription, while upstream holds
     * the completable's Disposable.
     */
    static final class ResumeNextSubscriber<R>
            extends AtomicReference<org.reactivestreams.Subscription>
            implements io.reactivex.FlowableSubscriber<R>, io.reactivex.CompletableObserver, org.reactivestreams.Subscription {

        private static final long serialVersionUID = -8948264376121066672L;
        final org.reactivestreams.Subscriber<? super R> downstream;
        io.reactivex.disposables.Disposable upstream;
        org.reactivestreams.Publisher<? extends R> fallback;
        final java.util.concurrent.atomic.AtomicLong requested;

        ResumeNextSubscriber(org.reactivestreams.Subscriber<? super R> downstream, org.reactivestreams.Publisher<? extends R> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
            this.requested = new AtomicLong();
        }

        @Override
        public void cancel() {
            upstream.dispose();
            io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(this);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        /**
         * In the normal case this runs twice. On the completable's completion it clears fallback
         * and subscribes to it, so the fallback's own completion later finds null and completes
         * downstream. If fallback was null from the start, downstream completes at once.
         */
        @Override
        public void onComplete() {
            if (fallback == null) {
                downstream.onComplete();
            } else {
                org.reactivestreams.Publisher<? extends R> fb2 = fallback;
                fallback = null;
                fb2.subscribe(this);
            }
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            if (io.reactivex.internal.disposables.DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSubscribe(org.reactivestreams.Subscription s) {
            // Sets the fallback's Subscription once and forwards any requests accumulated in
            // requested; if cancel already ran, the arriving Subscription is cancelled instead.
            io.reactivex.internal.subscriptions.SubscriptionHelper.deferredSetOnce(this, requested, s);
        }

        @Override
        public void request(long n) {
            io.reactivex.internal.subscriptions.SubscriptionHelper.deferredRequest(this, requested, n);
        }
    }
}
