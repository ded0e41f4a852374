// Minified name of androidx.fragment.app.Fragment (the fragment type Hilt's fragment builder takes).
package androidx.fragment.app;

public class o_2 extends Fragment {
}
