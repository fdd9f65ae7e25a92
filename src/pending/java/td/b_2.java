/*
 * Declares an interface with no members of its own, combining Hc.b_2 with g_2.
 */
package td;

public interface b_2 extends Hc.b_2, g_2 {
}
