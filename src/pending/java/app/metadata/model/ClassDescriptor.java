/*
 * Read-only view of a class's metadata: constructors, nested classifiers, fields, type parameters,
 * supertypes, sealed subclasses and companion object. It also reports flags such as data, inline,
 * value, fun and expect, and a SourceKind that tells source from binary.
 */
package app.metadata.model;

import java.util.Collection;

import names.FqName;

public interface ClassDescriptor extends Classifier, Modifiable, TypeParameterOwner {

   Collection getConstructors();

   Collection getNestedClassifiers();

   boolean isData();

   SourceKind getKind();

   boolean isInline();

   FqName getFqName();

   Collection getSealedSubclasses();

   Collection getFields();

   Collection getTypeParameters();

   ClassDescriptor getCompanionObject();

   Collection getContextReceivers();

   boolean isExpect();

   boolean isFun();

   boolean isValue();

   boolean hasEnumEntries();

   Collection getSupertypes();
}
