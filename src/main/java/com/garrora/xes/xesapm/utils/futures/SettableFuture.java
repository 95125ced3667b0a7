/*
 * Holds a one-shot result. A producer calls set, setException or cancel, and whichever comes first
 * counts down a latch of one that releases every waiting get. The completers are synchronized and
 * check isDone before writing, so value, failure and the cancel flag come from a single
 * completion. get waits on the latch without holding the lock, then reads the outcome under it.
 */
package com.garrora.xes.xesapm.utils.futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A Future completed from outside, once, with a value ({@link #set}) or a failure
 * ({@link #setException}); later completions are ignored.
 */
public final class SettableFuture<V> implements Future<V> {

    /**
     * A count of 1 means pending and 0 means completed; the count goes down only once.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private V value;
    private Throwable failure;
    private boolean cancelled;

    private SettableFuture() {
    }

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    public synchronized boolean set(V value) {
        // After set("a"), a second set or setException returns false and "a" stays in place.
        if (isDone()) {
            return false;
        }
        this.value = value;
        done.countDown();
        return true;
    }

    public synchronized boolean setException(Throwable throwable) {
        if (isDone()) {
            return false;
        }
        this.failure = throwable;
        done.countDown();
        return true;
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) {
            return false;
        }
        cancelled = true;
        done.countDown();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        // Blocks with no time limit until one of the completers runs.
        done.await();
        return result();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // await returns false when the wait ends with the latch still at 1.
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private synchronized V result() throws ExecutionException {
        // Cancellation is checked first, then failure; a null passed to set is returned as null.
        if (cancelled) {
            throw new CancellationException();
        }
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }
}
