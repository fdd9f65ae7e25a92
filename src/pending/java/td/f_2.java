/*
 * Adds one String-returning method, a(), on top of Z_2.
 */
package td;

import Hc.Z_2;

public interface f_2 extends Z_2 {
    String a();
}
