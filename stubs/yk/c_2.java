// Minified name of dagger.hilt.android.internal.builders.FragmentComponentBuilder (a = fragment).
package yk;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.o_2;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

public interface c_2 extends FragmentComponentBuilder {
    c_2 a(o_2 fragment);

    @Override
    default FragmentComponentBuilder fragment(Fragment fragment) {
        return a((o_2) fragment);
    }
}
