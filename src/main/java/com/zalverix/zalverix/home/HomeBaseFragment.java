package com.zalverix.zalverix.home;

import com.zalverix.zalverix.FragmentComponent;
import com.zalverix.zalverix.other.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/** Base for HomeFragment: the injecting fragment base, with HomeFragment's injection. */
public abstract class HomeBaseFragment extends BaseFragment {

    @Override
    protected void injectInto(Object component) {
        ((FragmentComponent) component).inject((HomeFragment) UnsafeCasts.unsafeCast(this));
    }
}
