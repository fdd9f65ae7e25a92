/*
 * Holds three named Symbol constants used as shared marker values.
 */
package flow;

import flow.internal.Symbol;

public abstract class Markers {

    public static final Symbol NULL = new Symbol("NULL");

    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");

    public static final Symbol DONE = new Symbol("DONE");
}
