package com.zalverix.zalverix.landing.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalverix.zalverix.ViewComponent;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for JohnLennonGridView. Its component is built under the hosting activity's one, and it
 * injects while it is constructed, before the subclass reads its fields.
 */
public abstract class LandingBase extends FrameLayout implements GeneratedComponentManager<Object> {

    private ViewComponentManager componentManager;

    private boolean injected = false;

    public LandingBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inject();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ViewComponent) generatedComponent()).inject((JohnLennonGridView) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            componentManager = new ViewComponentManager(this, false);
        }
        return componentManager.generatedComponent();
    }
}
