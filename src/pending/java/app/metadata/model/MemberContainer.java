/*
 * Element that may be top-level, finds a member by FqName and lists its annotations.
 */
package app.metadata.model;

import java.util.Collection;

import names.FqName;

public interface MemberContainer extends MetadataElement {

   boolean isTopLevel();

   ClassContainer findMember(FqName name);

   Collection getAnnotations();
}
