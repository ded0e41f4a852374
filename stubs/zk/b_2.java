// Minified name of Hilt's DefaultViewModelFactories_InternalFactoryFactory_Factory (a = newInstance, keyed by view-model class name).
package zk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

public final class b_2 {
    public static DefaultViewModelFactories.InternalFactoryFactory a(Set<String> keySet, ViewModelComponentBuilder viewModelComponentBuilder) {
        Map<Class<?>, Boolean> keys = new HashMap<>();
        for (String name : keySet) {
            try {
                keys.put(Class.forName(name), true);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, viewModelComponentBuilder);
    }
}
