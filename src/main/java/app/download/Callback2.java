/*
 * Single-method callback that receives one untyped argument, whose meaning each caller defines.
 */
package app.download;

public interface Callback2 {
    void call(Object arg);
}
