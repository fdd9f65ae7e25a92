/*
 * Serves as a marker annotation whose presence alone matters. getAllValueArguments, getSource and
 * getType each throw IllegalStateException through fail, getFqName hands off to the interface's
 * DefaultImpls helper, and toString returns a fixed label. The private constructor makes INSTANCE
 * the only object.
 */
package app.types.enhancement;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor;

import names.FqName;

import source.ToothLabel;

import java.util.Map;

import types.ConstantContext;

final class EnhancedTypeAnnotation implements AnnotationDescriptor {
    @Override
    public Map getAllValueArguments() {
        fail();
        // Never reached, since fail always throws; it lets the method end without returning a
        // value.
        throw null;
    }

    @Override
    public FqName getFqName() {
        return AnnotationDescriptor.DefaultImpls.getFqName(this);
    }

    @Override
    public ToothLabel getSource() {
        fail();
        throw null;
    }

    @Override
    public ConstantContext getType() {
        fail();
        throw null;
    }

    @Override
    public String toString() {
        return "[EnhancedType]";
    }

    public static final EnhancedTypeAnnotation INSTANCE = new EnhancedTypeAnnotation();

    private EnhancedTypeAnnotation() {
    }

    private final Void fail() {
        throw new IllegalStateException("No methods should be called on this descriptor. Only its presence matters");
    }
}
