// Minified name of javax.inject.Provider.
package dn;

public interface a_2<T> extends javax.inject.Provider<T> {
}
