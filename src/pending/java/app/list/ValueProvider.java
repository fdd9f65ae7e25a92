/*
 * Declares a lookup from an FqName to an Object and exposes, through HOLDER, one shared default
 * provider created once in a static initializer over an empty Kotlin map.
 */
package app.list;

import app.name.FqName;

public interface ValueProvider {

    DefaultHolder HOLDER = DefaultHolder.INSTANCE;

    Object resolve(FqName fqName);

    final class DefaultHolder {
        private static final ValueProvider defaultProvider;
        static final DefaultHolder INSTANCE = new DefaultHolder();

        static {
            // Default provider backed by an empty collection.
            defaultProvider = new EmptyValueProvider(kotlin.collections.MapsKt.emptyMap());
        }

        private DefaultHolder() {}

        public final ValueProvider getDefaultProvider() {
            return defaultProvider;
        }
    }
}
