// Minified twin of Google Play services' OnCompleteListener.
package c5;

public interface c_2<T> {
    void a(h_2<T> task);
}
