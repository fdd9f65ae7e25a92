/*
 * MetadataType that may wrap a delegate type and reports whether it is trivial.
 */
package app.metadata.model;

public interface ValueWrapper extends MetadataType {

   boolean isTrivial();

   MetadataType getDelegate();
}
