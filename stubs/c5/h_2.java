// Minified twin of Google Play services' Task (the Task stand-in under its minified member names).
package c5;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class h_2<T> extends Task<T> {
    /** A task that settles with the given result or error on the main looper. */
    public static <T> h_2<T> done(T result, Exception error) {
        h_2<T> task = new h_2<>();
        task.settle(result, error);
        return task;
    }

    public h_2<T> c(c_2<T> l) {
        addOnCompleteListener(t -> l.a(this));
        return this;
    }

    public h_2<T> h(e_2<? super T> l) {
        addOnSuccessListener(l);
        return this;
    }

    public h_2<T> g(Activity activity, e_2<? super T> l) {
        addOnSuccessListener(activity, l);
        return this;
    }

    public h_2<T> e(d_2 l) {
        addOnFailureListener(l);
        return this;
    }

    public T o() { return getResult(); }

}
