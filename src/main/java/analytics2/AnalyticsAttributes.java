/*
 * Builds a fixed map from user-attribute names to short keys once, when the class loads, and
 * returns it through a static getter.
 */
package analytics2;

import java.util.Map;

import app.util.Tuples;
import kotlin.collections.MapsKt;

public abstract class AnalyticsAttributes {

    public static final Map getUserAttributeKeys() {
        return userAttributeKeys;
    }

    static {
        // The block can assign the field before its declaration because it only writes to it.
        // Kotlin's mapOf keeps the pairs in the order listed.
        userAttributeKeys = MapsKt.mapOf(Tuples.pairOf("USER_ATTRIBUTE_UNIQUE_ID", "uid"), Tuples.pairOf("USER_ATTRIBUTE_USER_EMAIL", "u_em"), Tuples.pairOf("USER_ATTRIBUTE_USER_GENDER", "u_gd"), Tuples.pairOf("USER_ATTRIBUTE_USER_NAME", "u_n"), Tuples.pairOf("USER_ATTRIBUTE_USER_FIRST_NAME", "u_fn"), Tuples.pairOf("USER_ATTRIBUTE_USER_LAST_NAME", "u_ln"), Tuples.pairOf("USER_ATTRIBUTE_USER_MOBILE", "u_mb"), Tuples.pairOf("USER_ATTRIBUTE_USER_BDAY", "u_bd"), Tuples.pairOf("last_known_location", "geo"));
    }

    private static final Map userAttributeKeys;

}
