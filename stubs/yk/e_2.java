// Minified name of dagger.hilt.android.internal.builders.ViewModelComponentBuilder (b = savedStateHandle, a = viewModelLifecycle).
package yk;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.y0_2;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.lifecycle.RetainedLifecycle;

public interface e_2 extends ViewModelComponentBuilder {
    e_2 b(y0_2 savedStateHandle);

    e_2 a(uk.c_2 viewModelLifecycle);

    @Override
    default ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return b(new y0_2());
    }

    @Override
    default ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return a(new uk.c_2() {
            @Override
            public void addOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
                lifecycle.addOnClearedListener(listener);
            }

            @Override
            public void removeOnClearedListener(RetainedLifecycle.OnClearedListener listener) {
                lifecycle.removeOnClearedListener(listener);
            }
        });
    }
}
