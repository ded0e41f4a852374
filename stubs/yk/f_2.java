// Minified name of dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder (a = view).
package yk;

import android.view.View;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;

public interface f_2 extends ViewWithFragmentComponentBuilder {
    f_2 a(View view);

    @Override
    default ViewWithFragmentComponentBuilder view(View view) {
        return a(view);
    }
}
