/*
 * Extends Wc.s_2 with getModifiers, which returns modifiers as an int.
 */
package app.reflect.java;

public interface JavaModifierOwner extends Wc.s_2 {
    int getModifiers();
}
