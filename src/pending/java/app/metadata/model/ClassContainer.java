/*
 * Metadata element describing a class: inner flag, default-constructor flag, nested classes,
 * ClassId and superclass descriptor.
 */
package app.metadata.model;

import java.util.Collection;

import names.ClassId;

public interface ClassContainer extends MetadataElement {

   boolean isInner();

   boolean hasDefaultConstructor();

   Collection getNestedClasses();

   ClassId getClassId();

   ClassDescriptor getSuperclass();
}
