/*
 * Declares the fragment-level component, with inject methods for three fragments. It satisfies two
 * Hilt entry points by forwarding to its own abstract getters.
 */
package com.zalverix.zalverix;

import com.zalverix.zalverix.home.HomeFragment;
import com.zalverix.zalverix.journal.JournalFragment;
import com.zalverix.zalverix.journal.JournalFragmentInjector;
import com.zalverix.zalverix.other.OtherFragment;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment scope, reached through Hilt's FragmentComponentManager from the fragment bases.
 */
public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent,
        GeneratedComponent, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        DefaultViewModelFactories.FragmentEntryPoint, JournalFragmentInjector {

    public abstract void inject(HomeFragment arg0);

    public abstract void inject(JournalFragment arg0);

    public abstract void inject(OtherFragment arg0);

    public abstract ViewWithFragmentComponentBuilder getViewWithFragmentComponentBuilder();

    public abstract DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories();

    /**
     * Hilt's entry-point method names are mapped onto getters declared here, so an implementation
     * only has to supply getViewWithFragmentComponentBuilder and getViewModelFactories.
     */
    @Override public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() { return getViewWithFragmentComponentBuilder(); }
    @Override public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return getViewModelFactories();
    }
    /**
     * JournalFragmentInjector's method forwards to the JournalFragment overload, so both routes
     * inject through the same method.
     */
    @Override public void injectJournalFragment(JournalFragment arg0) { inject(arg0); }
}
