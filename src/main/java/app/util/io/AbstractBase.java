/*
 * Empty abstract class with no members, usable only as a superclass.
 */
package app.util.io;

public abstract class AbstractBase {
}
