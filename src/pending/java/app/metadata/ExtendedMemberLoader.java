/*
 * Adds to MemberLoader two Object-returning loads for a proto in its container: annotation default
 * values and property constants.
 */
package app.metadata;

import proto.ProtoClass;
import descriptors.ConstantContext;

public interface ExtendedMemberLoader extends MemberLoader {
    Object loadAnnotationDefaultValue(ProtoContainer container, ProtoClass proto, ConstantContext context);

    Object loadConstantFromProperty(ProtoContainer container, ProtoClass proto, ConstantContext context);
}
