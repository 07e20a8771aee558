/*
 * Turns a Completable into an Observable: once the completable source completes, the observer
 * receives everything the fallback ObservableSource emits. One ResumeNextObserver watches both
 * phases and is also the Disposable given downstream, so disposing it cuts off whichever source is
 * current.
 */
package rx.resume;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the completable source and, once it completes, continues with the next ObservableSource.
 *
 * @param <R> the value type
 */
public final class ObservableResumeNext<R> extends Observable<R> {
    final io.reactivex.CompletableSource source;
    final ObservableSource<? extends R> fallback;
    public ObservableResumeNext(io.reactivex.CompletableSource source,
                                ObservableSource<? extends R> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(Observer<? super R> observer) {
        ResumeNextObserver<R> parent = new ResumeNextObserver<>(observer, fallback);
        // Downstream gets its Disposable before the completable is subscribed, so it can dispose
        // even during that subscription.
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    static final class ResumeNextObserver<R>
            extends AtomicReference<io.reactivex.disposables.Disposable>
            implements Observer<R>, io.reactivex.CompletableObserver, io.reactivex.disposables.Disposable {

        private static final long serialVersionUID = -8948264376121066672L;
        final Observer<? super R> downstream;
        ObservableSource<? extends R> fallback;

        ResumeNextObserver(Observer<? super R> downstream, ObservableSource<? extends R> fallback) {
            this.fallback = fallback;
            this.downstream = downstream;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        /**
         * On the completable's completion the fallback is cleared and then subscribed with this
         * same observer. The fallback's later completion therefore reaches the null branch and
         * completes downstream instead of subscribing again.
         */
        @Override
        public void onComplete() {
            if (fallback == null) {
                downstream.onComplete();
            } else {
                ObservableSource<? extends R> fb2 = fallback;
                fallback = null;
                fb2.subscribe(this);
            }
        }

        @Override
        public void dispose() {
            io.reactivex.internal.disposables.DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return io.reactivex.internal.disposables.DisposableHelper.isDisposed(get());
        }

        @Override
        public void onNext(R value) {
            downstream.onNext(value);
        }

        /**
         * Serves both phases: the completable's Disposable is stored first, then replace swaps in
         * the fallback's without disposing the finished one; after dispose, an arriving Disposable
         * is disposed instead.
         */
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            io.reactivex.internal.disposables.DisposableHelper.replace(this, d);
        }
    }
}
