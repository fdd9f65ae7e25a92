/*
 * MetadataType that also reports a TypeKind through getType.
 */
package app.metadata.model;

import types.TypeKind;

public interface TypedLike extends MetadataType {

   TypeKind getType();
}
