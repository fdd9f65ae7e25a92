package net.ellazo;

import java.util.List;

import common.ArrayListFactory;

public abstract class ListFactory {

    /**
     * Wraps one element in a list, the shape the client's protocol setting takes.
     */
    public static List wrapInList(Object p) {
        return ArrayListFactory.listOf(p);
    }
}
