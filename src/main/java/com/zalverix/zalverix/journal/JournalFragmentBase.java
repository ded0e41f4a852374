package com.zalverix.zalverix.journal;

import com.zalverix.zalverix.other.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;

/** Base for JournalFragment: the injecting fragment base, with JournalFragment's injection. */
public abstract class JournalFragmentBase extends BaseFragment {

    @Override
    protected void injectInto(Object component) {
        ((JournalFragmentInjector) component).injectJournalFragment((JournalFragment) UnsafeCasts.unsafeCast(this));
    }
}
