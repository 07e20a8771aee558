package rx.resume;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the completable source and, once it completes, continues with the next Publisher.
 *
 * @param <R> the value type
 */
public final class FlowableResumeNext<R> extends h3.l_2<R> {
    final h3.i_2 source;
    final dc.b_2<? extends R> fallback;
    public FlowableResumeNext(h3.i_2 source,
                              dc.b_2<? extends R> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(dc.c_2<? super R> observer) {
        // Downstream receives onSubscribe only when the source calls onSubscribe on this
        // subscriber.
        source.subscribe(new ResumeNextSubscriber<>(observer, fallback));
    }

    static final class ResumeNextSubscriber<R>
            extends AtomicReference<dc.d_2>
            implements h3.q_2<R>, h3.f_2, dc.d_2 {

        private static final long serialVersionUID = -8948264376121066672L;
        final dc.c_2<? super R> downstream;
        /**
         * Handle from the source. The fallback's subscription goes through the other onSubscribe
         * and is stored in this AtomicReference.
         */
        k3.c_2 upstream;
        dc.b_2<? extends R> fallback;
        /**
         * Demand counter shared by request() and the fallback's onSubscribe.
         */
        final java.util.concurrent.atomic.AtomicLong requested;

        ResumeNextSubscriber(dc.c_2<? super R> downstream, dc.b_2<? extends R> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
            this.requested = new AtomicLong();
        }

        @Override
        public void cancel() {
            upstream.dispose();
            c4.g_2.cancel(this);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // The fallback is cleared before it is subscribed, so its completion reaches
            // downstream; a null fallback completes right after the source.
            if (fallback == null) {
                downstream.onComplete();
            } else {
                dc.b_2<? extends R> fb2 = fallback;
                fallback = null;
                fb2.subscribe(this);
            }
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        @Override
        public void onSubscribe(k3.c_2 d) {
            if (o3.d_2.validate(upstream, d)) {
                upstream = d;

                // This subscriber is handed downstream once, so downstream requests arrive through
                // request() for both phases.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSubscribe(dc.d_2 s) {
            c4.g_2.deferredSetOnce(this, requested, s);
        }

        @Override
        public void request(long n) {
            c4.g_2.deferredRequest(this, requested, n);
        }
    }
}
