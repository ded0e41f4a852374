/*
 * Serves Hilt's retained-scope entry points through generatedComponent(), which returns one
 * private EntryPoints object created with the component. That object forwards
 * activityComponentBuilder() to the abstract getter and hands out its own RetainedLifecycleImpl as
 * the retained lifecycle.
 */
package com.zalverix.zalverix;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Activity-retained scope. Hilt looks its entry points up through generatedComponent(): the
 * lifecycle that Hilt clears with the activity must be its own RetainedLifecycleImpl, which the
 * ActivityRetainedLifecycle returned below is not.
 */
public abstract class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
        GeneratedComponentManager<Object> {

    public abstract ActivityComponentBuilder getActivityComponentBuilder();

    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    private final EntryPoints entryPoints = new EntryPoints();

    @Override
    public Object generatedComponent() {
        // Every call returns the same instance, so every lookup sees the same lifecycle object.
        return entryPoints;
    }

    private final class EntryPoints implements GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * Created once per component. The inner getActivityRetainedLifecycle() returns this field,
         * not the outer class's abstract method of the same name.
         */
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return getActivityComponentBuilder();
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }
    }
}
