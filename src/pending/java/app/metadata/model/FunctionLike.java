/*
 * Function contract adding a suspend flag, a parameter list, a return MetadataType and an origin
 * to callable and type-parameter members.
 */
package app.metadata.model;

import java.util.List;

public interface FunctionLike extends CallableLike, TypeParameterOwner {

   boolean isSuspend();

   List getFunctionParameters();

   MetadataType getReturnType();

   FunctionOrigin getOriginal();
}
