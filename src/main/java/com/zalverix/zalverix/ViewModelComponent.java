/*
 * Supplies Hilt's view-model factory from a map keyed by class name, converting the names to
 * classes on every request.
 */
package com.zalverix.zalverix;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Provider;

/**
 * View-model scope. AppComponent keys its view models by class name; Hilt's factory looks them
 * up by class.
 */
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
        GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    public abstract Map<String, Provider<ViewModel>> getViewModelMap();

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // A fresh map is built on each call, resolving each name with Class.forName.
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        for (Map.Entry<String, Provider<ViewModel>> entry : getViewModelMap().entrySet()) {
            try {
                map.put(Class.forName(entry.getKey()), entry.getValue());
            } catch (ClassNotFoundException e) {
                // One unknown class name fails the whole lookup with IllegalStateException instead
                // of being skipped.
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // No assisted view models are provided, so this map is always empty.
        return Collections.emptyMap();
    }
}
