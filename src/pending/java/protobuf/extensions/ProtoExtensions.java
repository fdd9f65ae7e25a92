/*
 * Declares twelve protobuf-lite extension descriptors on the metadata message types and registers
 * them as a set. The static block builds each descriptor once, at class load. Each one binds a
 * containing message type, a number, a wire type and a Java value class. registerAllExtensions
 * adds all twelve to an ExtensionRegistryLite. A registry must receive them before it is used for
 * parsing, otherwise those fields cannot be read through these descriptors.
 */
package protobuf.extensions;

import protobuf.metadata.AnnotatedCallableKind;
import protobuf.metadata.ProtoAnnotation;
import protobuf.metadata.ProtoClass;
import protobuf.metadata.ProtoConstructor;
import protobuf.metadata.ProtoEnumEntry;
import protobuf.metadata.ProtoFile;
import protobuf.metadata.ProtoFunction;
import protobuf.metadata.ProtoPackage;
import protobuf.metadata.ProtoProperty;
import protobuf.metadata.ProtoTypeAlias;

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public abstract class ProtoExtensions {
    /**
     * Each field is assigned exactly once in the static block and never changes. The containing
     * type comes from the first factory argument, not from the field name.
     */
    public static final GeneratedMessageLite.GeneratedExtension packageFragmentExtension;
    public static final GeneratedMessageLite.GeneratedExtension classExtension;
    public static final GeneratedMessageLite.GeneratedExtension functionExtension;
    public static final GeneratedMessageLite.GeneratedExtension propertyExtension;
    public static final GeneratedMessageLite.GeneratedExtension typeExtension;
    public static final GeneratedMessageLite.GeneratedExtension typeAliasExtension;
    public static final GeneratedMessageLite.GeneratedExtension constructorExtension;
    public static final GeneratedMessageLite.GeneratedExtension enumEntryExtension;
    public static final GeneratedMessageLite.GeneratedExtension packageExtension;
    public static final GeneratedMessageLite.GeneratedExtension valueParameterExtension;
    public static final GeneratedMessageLite.GeneratedExtension typeParameterExtension;
    public static final GeneratedMessageLite.GeneratedExtension versionRequirementExtension;

    static {
        // Singular INT32 on ProtoPackage at number 151; 0 is returned when the field is absent.
        // The two nulls mean no message default and no enum map, since the value is a plain
        // Integer.
        packageFragmentExtension = GeneratedMessageLite.newSingularGeneratedExtension(
                ProtoPackage.getDefaultInstance(), 0, null, null, 151,
                WireFormat.FieldType.INT32, Integer.class
        );


        // Repeated, non-packed list of ProtoAnnotation messages on ProtoFile at number 150. The
        // default instance tells the parser which message type to build for each element.
        GeneratedMessageLite.GeneratedExtension extension1 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoFile.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        classExtension = extension1;

        // The same annotation list, on ProtoFunction at 150.
        GeneratedMessageLite.GeneratedExtension extension2 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoFunction.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        functionExtension = extension2;

        // Extends ProtoConstructor at 150 and is stored in propertyExtension.
        GeneratedMessageLite.GeneratedExtension extension3 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoConstructor.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        propertyExtension = extension3;


        // Extends ProtoClass at 150 and is stored in typeExtension.
        GeneratedMessageLite.GeneratedExtension extension4 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoClass.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        typeExtension = extension4;

        // ProtoClass again, at 152. Extensions of one containing type need distinct numbers, so
        // ProtoClass carries 150, 151, 152 and 153 here.
        GeneratedMessageLite.GeneratedExtension extension5 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoClass.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                152,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        typeAliasExtension = extension5;

        // ProtoClass at 153, stored in constructorExtension.
        GeneratedMessageLite.GeneratedExtension extension6 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoClass.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                153,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        constructorExtension = extension6;

        // The only singular message extension: one ProtoAnnotation.Argument.Value on ProtoClass at
        // 151, whose default instance is returned when the field is absent.
        GeneratedMessageLite.GeneratedExtension extension7 = GeneratedMessageLite.newSingularGeneratedExtension(
                ProtoClass.getDefaultInstance(), ProtoAnnotation.Argument.Value.getDefaultInstance(),
                ProtoAnnotation.Argument.Value.getDefaultInstance(), null, 151,
                WireFormat.FieldType.MESSAGE, ProtoAnnotation.Argument.Value.class
        );
        enumEntryExtension = extension7;


        // Extends ProtoEnumEntry at 150 and is stored in packageExtension.
        GeneratedMessageLite.GeneratedExtension extension8 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoEnumEntry.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        packageExtension = extension8;


        // Extends AnnotatedCallableKind at 150 and is stored in valueParameterExtension.
        GeneratedMessageLite.GeneratedExtension extension9 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                AnnotatedCallableKind.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        valueParameterExtension = extension9;


        // Extends ProtoProperty at 150 and is stored in typeParameterExtension.
        GeneratedMessageLite.GeneratedExtension extension10 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoProperty.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        typeParameterExtension = extension10;


        // Extends ProtoTypeAlias at 150 and is stored in versionRequirementExtension.
        GeneratedMessageLite.GeneratedExtension extension11 = GeneratedMessageLite.newRepeatedGeneratedExtension(
                ProtoTypeAlias.getDefaultInstance(),
                ProtoAnnotation.getDefaultInstance(),
                null,
                150,
                WireFormat.FieldType.MESSAGE,
                false,
                ProtoAnnotation.class
        );
        versionRequirementExtension = extension11;
    }

    /**
     * Calling this loads the class first, so the static block has already filled every field. All
     * twelve are added; the registry looks them up by containing type and number, so the order of
     * the adds does not matter.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
        registry.add(packageFragmentExtension);
        registry.add(classExtension);
        registry.add(functionExtension);
        registry.add(propertyExtension);
        registry.add(typeExtension);
        registry.add(typeAliasExtension);
        registry.add(constructorExtension);
        registry.add(enumEntryExtension);
        registry.add(packageExtension);
        registry.add(valueParameterExtension);
        registry.add(typeParameterExtension);
        registry.add(versionRequirementExtension);
    }
}
