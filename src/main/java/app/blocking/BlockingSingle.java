/*
 * Turns a Single into blocking calls. value() subscribes, waits on a one-count latch until the
 * Single reports success or error, then returns the value or rethrows the error. toFuture() passes
 * the Single, as an Observable, to a future adapter. Instances come only from from(), because the
 * constructor is private.
 */
package app.blocking;

import rx.exceptions.Exceptions;

import rx.internal.operators.BlockingOperatorToFuture;

import rx.internal.util.BlockingUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;

public final class BlockingSingle<T> {
    private final Single<? extends T> observable;

    private BlockingSingle(Single<? extends T> observable) {
        this.observable = observable;
    }

    public T value() {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        Subscription subscription = observable.subscribe(new SingleSubscriber<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
                latch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                error.set(throwable);
                latch.countDown();
            }
        });
        BlockingUtils.awaitForComplete(latch, subscription);
        Throwable t = error.get();
        // The error is checked before the result, so an error always wins. Exceptions.propagate
        // rethrows unchecked throwables as they are and wraps checked ones.
        if (t != null) throw Exceptions.propagate(t);
        return result.get();
    }

    public static <T> BlockingSingle<T> from(Single<? extends T> observable) {
        return new BlockingSingle<>(observable);
    }

    public Future<T> toFuture() {
        return BlockingOperatorToFuture.toFuture(observable.toObservable());
    }
}
