/*
 * Abstract base type that implements Wc.l_2 and adds no members.
 */
package app.reflect.java;

public abstract class AbstractJavaElement implements Wc.l_2 {
}
