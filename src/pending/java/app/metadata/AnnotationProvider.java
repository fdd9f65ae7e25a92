/*
 * Exposes an object's Annotations. NoAnnotations is a singleton that returns null from
 * getAnnotations.
 */
package app.metadata;

import descriptors.Annotations;

public interface AnnotationProvider {
    Annotations getAnnotations();

    final class NoAnnotations implements AnnotationProvider {
        public static final AnnotationProvider.NoAnnotations INSTANCE;

        /**
         * Private, so INSTANCE is the only instance.
         */
        private NoAnnotations()
        {
        }


        @Override
        public Annotations getAnnotations()
        {
            return null;
        }

        static {
            AnnotationProvider.NoAnnotations noAnnotations = new AnnotationProvider.NoAnnotations();
            INSTANCE = noAnnotations;
        }
    }
}
