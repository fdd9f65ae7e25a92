/*
 * Member container that lists the members accepted by a name-filter function, its owner's FqName
 * and its nested class names.
 */
package app.metadata.model;

import java.util.Collection;

import kotlin.jvm.functions.Function1;

import names.FqName;

public interface MemberScope extends MemberContainer, MetadataElement {

   Collection getContributedMembers(Function1 nameFilter);

   FqName getOwnerFqName();

   Collection getNestedClassNames();
}
