/*
 * Member contract that also reports modifiers and the ClassDescriptor containing it.
 */
package app.metadata.model;

public interface CallableLike extends MemberContainer, Modifiable, MemberLike {

   ClassDescriptor getContainingClass();
}
