/*
 * Three variance markers, each carrying the text that toString returns: "in", "out", or an empty
 * string for INV.
 */
package app.typesystem;

import org.jetbrains.annotations.NotNull;

public enum Variance {
    IN("in"),
    OUT("out"),
    INV("");
    @NotNull
    private final String presentation;

    private Variance(String label) {
        this.presentation = label;
    }

    @Override
    @NotNull
    public String toString() {
        return this.presentation;
    }

}
