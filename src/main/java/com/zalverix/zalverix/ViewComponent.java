/*
 * Declares field injection for two custom views; an implementation supplies both inject methods.
 */
package com.zalverix.zalverix;

import com.zalverix.zalverix.home.views.SessionSuggestionView;
import com.zalverix.zalverix.landing.views.JohnLennonGridView;

import dagger.hilt.internal.GeneratedComponent;

/**
 * View scope under an activity, reached through Hilt's ViewComponentManager.
 */
public abstract class ViewComponent implements dagger.hilt.android.components.ViewComponent, GeneratedComponent {

    /**
     * The overload is picked by the argument's declared type, so a view must be passed as its own
     * class.
     */
    public abstract void inject(SessionSuggestionView arg0);

    public abstract void inject(JohnLennonGridView arg0);
}
