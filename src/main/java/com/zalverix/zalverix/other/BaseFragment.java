package com.zalverix.zalverix.other;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zalverix.zalverix.FragmentComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the tab fragments that AppComponent injects: OtherFragment, and HomeFragment and
 * JournalFragment through HomeBaseFragment and JournalFragmentBase. It is a Fragment, the fragment
 * type that AppComponent's fragment builder takes; its component is built under the host
 * activity's one, and it injects once, on attach.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManager<Object> {

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        inject();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            injectInto(generatedComponent());
        }
    }

    /** Hands this fragment to its component: OtherFragment's injection, which the other bases replace. */
    protected void injectInto(Object component) {
        ((FragmentComponent) component).inject((OtherFragment) UnsafeCasts.unsafeCast(this));
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
