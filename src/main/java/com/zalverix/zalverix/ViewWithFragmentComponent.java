package com.zalverix.zalverix;

import dagger.hilt.internal.GeneratedComponent;

/**
 * View scope under a fragment. AppComponent injects nothing here.
 */
public abstract class ViewWithFragmentComponent
        implements dagger.hilt.android.components.ViewWithFragmentComponent, GeneratedComponent {
}
