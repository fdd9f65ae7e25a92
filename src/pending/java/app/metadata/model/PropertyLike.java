/*
 * Callable describing a property: const and lateinit flags and its MetadataType.
 */
package app.metadata.model;

public interface PropertyLike extends CallableLike {

   boolean isConst();

   boolean isLateinit();

   MetadataType getType();
}
