package rx.resume;

import h3.b0_2;
import h3.g0_2;
import h3.i0_2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the completable source and, once it completes, continues with the next ObservableSource.
 *
 * @param <R> the value type
 */
public final class ObservableResumeNext<R> extends b0_2<R> {
    final h3.i_2 source;
    final g0_2<? extends R> fallback;
    public ObservableResumeNext(h3.i_2 source,
                                g0_2<? extends R> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(i0_2<? super R> observer) {
        ResumeNextObserver<R> parent = new ResumeNextObserver<>(observer, fallback);
        // Downstream gets the parent before the source starts, so it can dispose during either
        // phase.
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    /**
     * One instance subscribes first to the source and then to the fallback.
     */
    static final class ResumeNextObserver<R>
            extends AtomicReference<k3.c_2>
            implements i0_2<R>, h3.f_2, k3.c_2 {

        private static final long serialVersionUID = -8948264376121066672L;
        final i0_2<? super R> downstream;
        g0_2<? extends R> fallback;

        ResumeNextObserver(i0_2<? super R> downstream, g0_2<? extends R> fallback) {
            this.fallback = fallback;
            this.downstream = downstream;
        }

        /**
         * An error from either phase goes straight downstream; there is no switch on error.
         */
        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // The fallback is cleared before it is subscribed, so its own completion takes this
            // branch and completes downstream. A null fallback completes right after the source.
            if (fallback == null) {
                downstream.onComplete();
            } else {
                g0_2<? extends R> fb2 = fallback;
                fallback = null;
                fb2.subscribe(this);
            }
        }

        @Override
        public void dispose() {
            o3.d_2.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return o3.d_2.isDisposed(get());
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        @Override
        public void onSubscribe(k3.c_2 d) {
            o3.d_2.replace(this, d);
        }
    }
}
