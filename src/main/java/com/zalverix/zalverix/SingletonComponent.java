package com.zalverix.zalverix;

import java.util.Set;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Root scope that AppComponent builds. Hilt's activity managers reach the retained builder
 * through the entry point, which Zalverix hands out as its generated component.
 */
public abstract class SingletonComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    public abstract void inject(Zalverix zalverix);

    public abstract Set<Boolean> getBooleanSet();

    public abstract ActivityRetainedComponentBuilder getActivityRetainedComponentBuilder();

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return getActivityRetainedComponentBuilder();
    }
}
