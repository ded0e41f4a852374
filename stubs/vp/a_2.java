// Stand-in for Timber (a logging facade) under its minified name: tagged trees that write to android.util.Log.
package vp;

import android.util.Log;

public class a_2 {
    /** Timber.Forest */
    public static final Forest a = new Forest();

    /** Timber.tag */
    public static Tree b(String tag) {
        return new Tree(tag);
    }

    public static class Forest {
        /** tag */
        public Tree h(String tag) {
            return new Tree(tag);
        }
    }

    public static class Tree {
        private final String tag;

        Tree(String tag) {
            this.tag = tag;
        }

        private static String format(String message, Object... args) {
            return args == null || args.length == 0 ? message : String.format(message, args);
        }

        /** e(String, Object...) */
        public void b(String message, Object... args) {
            Log.e(tag, format(message, args));
        }

        /** e(Throwable) */
        public void c(Throwable t) {
            Log.e(tag, "", t);
        }

        /** e(Throwable, String, Object...) */
        public void d(Throwable t, String message, Object... args) {
            Log.e(tag, format(message, args), t);
        }

        /** d(String, Object...) */
        public void f(String message, Object... args) {
            Log.d(tag, format(message, args));
        }

        /** i(String, Object...) */
        public void g(String message, Object... args) {
            Log.i(tag, format(message, args));
        }
    }
}
