/*
 * Declares the queries and factories over the type model that type-checking code calls, on top of
 * equalTypes inherited from TypeEqualityChecker. Each method is keyed by the kind of value it
 * accepts: Type, TypeNode, TypeConstructor, TypeParameter, TypeProjection, TypeQualifier,
 * ClassDescriptor, TypeScope, TypeAttributes or a TypeProjectionCollection. Several methods return
 * a raw List or Collection, so the element type is not fixed by the signature and callers must
 * cast.
 */
package app.typesystem;

import java.util.Collection;
import java.util.List;

import typechecker.TypeChecker;

public interface TypeSystemContext extends TypeEqualityChecker {

    Type substitute(Type type, TypeSubstitution substitution);

    Type makeNotNullable(Type type);

    boolean isDynamic(Type type);

    boolean isError(Type type);

    boolean isSpecial(TypeNode typeNode);

    boolean isReified(TypeNode typeNode);

    boolean isDenotable(TypeNode typeNode);

    boolean isCaptured(TypeNode typeNode);

    /**
     * The int selects a parameter of the node by position; getArgumentAt does the same for a Type,
     * and getProjectionAt does it for a collection.
     */
    TypeProjection getParameterOf(TypeNode typeNode, int param);

    int getParameterCount(TypeConstructor typeConstructor);

    TypeParameter getParameterProjection(TypeConstructor typeConstructor, int param);

    List getBoundsList(TypeParameter typeParameter);

    /**
     * The result is IN, OUT or INV; INV prints as an empty string through toString.
     */
    Variance getProjectionVariance(TypeProjection typeProjection);

    boolean isInterface(TypeConstructor typeConstructor);

    /**
     * Nullability has two setters, and each keeps its input kind: this one maps a TypeNode to a
     * TypeNode, while withMarkedNullability maps a Type to a Type. Both take the wanted state as a
     * boolean.
     */
    TypeNode withNullability(TypeNode typeNode, boolean b);

    boolean isPrimitive(TypeConstructor typeConstructor);

    Variance getVariance(TypeParameter typeParameter);

    boolean isTypeParameter(TypeNode typeNode);

    int getTypeArgumentCount(TypeNode typeNode);

    List getArgumentsFor(Type type, TypeConstructor typeConstructor);

    TypeSubstitution getSubstitution(ClassDescriptor classDescriptor);

    /**
     * The count and the indexed lookup take the same TypeProjectionCollection, which
     * TypeProjectionList implements, so a caller can walk a collection by position.
     */
    int countProjections(TypeProjectionCollection typeProjectionCollection);

    TypeProjection getProjectionAt(TypeProjectionCollection typeProjectionCollection, int i);

    TypeProjection getProjectionFor(TypeScope typeScope);

    boolean isEnum(TypeConstructor typeConstructor);

    boolean isFlexible(Type type);

    boolean isRaw(TypeNode typeNode);

    boolean isSubtypeOf(TypeParameter typeParameter, TypeConstructor typeConstructor);

    boolean isSameNode(TypeConstructor typeConstructor, TypeConstructor typeConstructor1);

    /**
     * Returns the arguments as a TypeProjectionCollection, the same kind that countProjections and
     * getProjectionAt accept.
     */
    TypeProjectionCollection getArgumentsList(Type type);

    List getSupertypesOf(TypeNode typeNode);

    boolean isInline(TypeNode typeNode);

    TypeNode getOriginal(TypeNode typeNode);

    Collection getAllSupertypes(Type type);

    boolean isAnnotation(TypeNode typeNode);

    boolean isTypeAlias(TypeConstructor typeConstructor);

    boolean isSealed(TypeConstructor typeConstructor);

    Type getDeclaredType(TypeNode typeNode);

    Type getRawType(TypeQualifier typeQualifier);

    boolean isIntersection(TypeNode typeNode);

    boolean isInnerClass(ClassDescriptor classDescriptor);

    boolean isCompanion(ClassDescriptor classDescriptor);

    TypeNode getConstructorOf(ClassDescriptor classDescriptor);

    Type getTypeFromQualifier(TypeQualifier typeQualifier);

    boolean isFinalClass(TypeConstructor typeConstructor);

    TypeParameter getTypeParameterOf(TypeConstructor typeConstructor);

    TypeProjection getArgumentAt(Type type, int param);

    boolean isAbstract(TypeConstructor typeConstructor);

    TypeProjection createProjection(TypeNode typeNode);

    TypeCapabilities getCapabilities(TypeQualifier typeQualifier);

    /**
     * Takes a raw List, so the signature does not type the parts of the intersection.
     */
    TypeNode createIntersectionConstructor(List list);

    boolean isNothing(Type type);

    boolean isDeprecated(TypeNode typeNode);

    boolean isNullable(Type type);

    TypeScope getScope(ClassDescriptor classDescriptor);

    /**
     * Returns a TypeConstructor for a Type; getNodeOf gives the same kind for a TypeNode.
     */
    TypeConstructor getTypeNode(Type type);

    /**
     * The kind is reported through TypeChecker.Policy from the typechecker package rather than
     * through a type of this package.
     */
    TypeChecker.Policy getCapturedKind(Type type);

    Type getDefaultType(TypeNode typeNode);

    TypeNode getProjectionConstructor(TypeProjection typeProjection);

    boolean isDefinitelyNotNull(Type type);

    TypeQualifier getQualifier(TypeNode typeNode);

    Type createType(TypeNode typeNode);

    boolean isStarProjection(TypeProjection typeProjection);

    List getSupertypes(TypeConstructor typeConstructor);

    boolean isMarkedNullable(Type type);

    Collection getUpperBounds(TypeConstructor typeConstructor);

    TypeBounds getBoundsOf(TypeQualifier typeQualifier);

    ClassDescriptor getClassDescriptor(Type type);

    TypeConstructor getNodeOf(TypeNode typeNode);

    /**
     * Attributes move in both directions: getAttributes reads them from a Type, and
     * getTypeFromAttributes returns a Type for a given set.
     */
    Type getTypeFromAttributes(TypeAttributes typeAttributes);

    TypeAttributes getAttributes(Type type);

    Type withMarkedNullability(Type type, boolean b);

}
