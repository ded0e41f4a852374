// Stand-in for Google Play services' Task: completes on the main looper and runs its listeners there.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private List<Runnable> waiting = new ArrayList<>();

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Settles the task on the main looper; listeners added before run then, later ones are posted. */
    public void settle(T value, Exception error) {
        post(() -> settleNow(value, error));
    }

    void settleNow(T value, Exception error) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) return;
            complete = true;
            result = value;
            exception = error;
            run = waiting;
            waiting = null;
        }
        for (Runnable r : run) r.run();
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!complete) { waiting.add(r); return; }
        }
        post(r);
    }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public boolean s() { return isSuccessful(); }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Play services throws RuntimeExecutionException here, while this throws a plain
        // RuntimeException, so a catch for that type misses it.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        whenDone(() -> l.onComplete(this));
        return this;
    }

    /**
     * The activity is ignored here, whereas Play services removes such a listener when the
     * activity stops.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> l) {
        return addOnCompleteListener(l);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        whenDone(() -> { if (isSuccessful()) l.onSuccess(result); });
        return this;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> l) {
        return addOnSuccessListener(l);
    }

    public Task<T> addOnFailureListener(OnFailureListener l) {
        whenDone(() -> { if (exception != null) l.onFailure(exception); });
        return this;
    }

    public <R> Task<R> continueWith(Continuation<T, R> c) {
        Task<R> next = new c5.h_2<>();
        whenDone(() -> {
            try {
                next.settleNow(c.then(this), null);
            } catch (Exception e) {
                next.settleNow(null, e);
            }
        });
        return next;
    }
}
