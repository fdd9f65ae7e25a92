/*
 * Fluent builder whose constructor and both setters throw "Stub!" on every call, so no instance is
 * ever usable.
 */
package app.builder;

public final class Builder {
    public Builder() {
        throw new RuntimeException("Stub!");
    }

    public Builder withName(String name) {
        throw new RuntimeException("Stub!");
    }

    public Builder withEnabled(boolean flag) {
        throw new RuntimeException("Stub!");
    }
}
