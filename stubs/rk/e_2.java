// SparkButton's SparkEventListener under a second minified name: the same listener as c9.e_2.
package rk;

public interface e_2 extends c9.e_2 {
}
