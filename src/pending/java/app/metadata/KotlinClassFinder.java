/*
 * Looks up a Kotlin class by its ClassId and returns a SequentialExecutor.
 */
package app.metadata;

import names.ClassId;

public interface KotlinClassFinder {
    SequentialExecutor findKotlinClass(ClassId classId);
}
