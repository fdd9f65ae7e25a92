// Stand-in for Fetch2's Error: why a download failed, with the exception behind it.
package com.tonyodev.fetch2;

public final class Error {

    public static final Error NONE = new Error("NONE", null);

    private final String name;
    private final Throwable throwable;

    Error(String name, Throwable throwable) {
        this.name = name;
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return throwable == null ? name : name + ": " + throwable.getMessage();
    }
}
