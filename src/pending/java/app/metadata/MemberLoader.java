/*
 * Declares how raw lists of annotations are loaded for each kind of declaration read from proto
 * messages. The kinds are classes, companions, constructors, enum entries, packages, type aliases,
 * property backing and delegate fields, and value parameters. Seven methods take the enclosing
 * container. The package and type alias loaders take a NameResolver instead, and the field and
 * parameter loaders also take a TypeTable.
 */
package app.metadata;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

import proto.AnnotatedCallableKind;
import proto.ProtoClass;
import proto.ProtoEnumEntry;
import proto.ProtoProperty;
import proto.ProtoTypeAlias;
import resolver.NameResolver;

public interface MemberLoader {
    List loadClassAnnotations(ProtoContainer container, ProtoClass proto);

    List loadCompanionAnnotations(ProtoContainer.ProtoClassContainer container);

    List loadConstructorAnnotations(ProtoContainer container, ProtoClass proto);

    List loadEnumEntryAnnotations(ProtoContainer container, ProtoEnumEntry proto);

    List loadPackageAnnotations(ProtoProperty proto, NameResolver nameResolver);

    List loadPropertyBackingFieldAnnotations(ProtoContainer container, MessageLite message, TypeTable typeTable);

    List loadPropertyDelegateFieldAnnotations(ProtoContainer container, MessageLite message, TypeTable typeTable);

    List loadTypeAliasAnnotations(ProtoTypeAlias proto, NameResolver nameResolver);

    /**
     * Also receives the parameter's index and the AnnotatedCallableKind of the callable that owns
     * it.
     */
    List loadValueParameterAnnotations(ProtoContainer container, MessageLite message, TypeTable typeTable, int parameterIndex, AnnotatedCallableKind kind);
}
