/*
 * Callable with type parameters that also lists its value parameters.
 */
package app.metadata.model;

import java.util.List;

public interface ValueParameterHolder extends CallableLike, TypeParameterOwner {

   List getValueParameters();
}
