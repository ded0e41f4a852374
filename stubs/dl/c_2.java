// Minified name of dagger.hilt.internal.GeneratedComponentManager<Object> (d = generatedComponent).
package dl;

import dagger.hilt.internal.GeneratedComponentManager;

public interface c_2 extends GeneratedComponentManager<Object> {
    Object d();

    @Override
    default Object generatedComponent() {
        return d();
    }
}
