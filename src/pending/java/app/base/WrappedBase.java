/*
 * Abstract subclass of ValueHolder whose protected constructor passes its value straight to the
 * superclass.
 */
package app.base;

public abstract class WrappedBase extends ValueHolder {

    protected WrappedBase(Object value) {
        super(value);
    }
}
