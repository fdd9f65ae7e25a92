/*
 * A Collection that also extends vc.a_2 and returns a MatchGroup by index.
 */
package kotlin.text;

import java.util.Collection;

public interface g_2 extends Collection, vc.a_2 {
    MatchGroup get(int index);
}
