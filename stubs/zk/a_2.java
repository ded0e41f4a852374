// Minified name of dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories (final, so a delegate; a = getActivityFactory).
package zk;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class a_2 {
    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        return DefaultViewModelFactories.getActivityFactory(activity, delegateFactory);
    }

    /** DefaultViewModelFactories.InternalFactoryFactory (final): holds the real one and hands it to Hilt. */
    public static final class c_2 implements DefaultViewModelFactories.ActivityEntryPoint {
        private final DefaultViewModelFactories.InternalFactoryFactory factories;

        c_2(DefaultViewModelFactories.InternalFactoryFactory factories) {
            this.factories = factories;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return factories;
        }
    }
}
