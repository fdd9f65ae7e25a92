/*
 * Describes a serialized type: its name, kind, nullability, inline flag and annotations, plus each
 * element's name, annotations, descriptor and optionality by index, with getElementIndex mapping a
 * name back to its index.
 */
package app.serial.descriptor;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SerialDescriptor {
    List getAnnotations();

    boolean isNullable();

    boolean isInline();

    String getSerialName();

    SerialKind getKind();

    int elementsCount();

    String getElementName(int index);

    int getElementIndex(String str);

    List getElementAnnotations(int index);

    SerialDescriptor getElementDescriptor(int index);

    boolean isElementOptional(int index);

    /**
     * Default values for the descriptor's optional properties.
     */
    abstract class DefaultImpls {
        /**
         * Each default ignores the descriptor it receives and returns a fixed value: an empty list
         * here, and false for inline and nullable below.
         */
        public static List getAnnotations(SerialDescriptor descriptor) {
            return CollectionsKt.emptyList();
        }

        public static boolean isInline(SerialDescriptor descriptor) {
            return false;
        }

        public static boolean isNullable(SerialDescriptor descriptor) {
            return false;
        }
    }

}
